/*
 * Reads the pay amounts and service name from the response into PayMethodActivity, then calls
 * doPay. Errors close the waiting dialog and show a toast, and result code 1 goes to
 * handleInvalidUser.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response with the amount to pay.
 */
class PayMethodCallback implements ObjectCallback {

    final PayMethodActivity activity;

    PayMethodCallback(PayMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object object) {
        switch (resultCode) {
            case -1:
                ApiException exp = (ApiException) object;
                activity.dismissWaitingDialog();
                activity.showToast(exp.getErrorMessage(activity));
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                try {
                    JSONObject json = new JSONObject(object.toString());
                    JSONObject data = json.getJSONObject("data");

                    activity.moreAmount = data.getInt("needToPay");
                    activity.payPrice = data.getInt("price");
                    // 已支付金额 = 支付单价 - 还需支付
                    activity.payableAmount = activity.payPrice - activity.moreAmount;
                    if (!activity.useBalance) {
                        activity.moreAmount = activity.payPrice;
                    }
                    activity.orderName = data.getString("servName");
                    activity.orderDesc=activity.orderName;

                    activity.doPay();

                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.dismissWaitingDialog();
                    activity.showToastRes(R.string.msg_system_error);
                }
                break;
            default:
                break;
        }
    }
}
