/*
 * Handles the balance reply on the order pay screen. The balance is stored in the activity and in
 * UserManager. Payment starts here only when orderStatus is already "1". OrderPayStatusCallback
 * makes the matching check, starting payment when it reads status "1" and balanceAmount is zero or
 * more.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayBalanceCallback implements ObjectCallback
{
    final OrderPayActivity activity;

    OrderPayBalanceCallback(OrderPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        switch (code) {
            case -1:
                activity.dismissWaitingDialog();
                final ApiException e = (ApiException) data;
                activity.showToast(e.getErrorMessage(activity));
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                try {
                    // In this payload, data holds a bare number rather than a nested object.
                    final JSONObject oDataObject = new JSONObject(data.toString());
                    activity.balanceAmount = oDataObject.getInt("data");
                    // Keeps the shared user record in step with the amount just read.
                    UserManager.getInstance().updateBalance(activity.balanceAmount);
                    if (!StringUtils.isEmpty(activity.orderStatus)) {
                        if ("1".equals(activity.orderStatus)) {
                            activity.startPay();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    activity.dismissWaitingDialog();
                    activity.showToastRes(R.string.msg_system_error);
                }

                break;

            default:
                break;
        }
    }
}
