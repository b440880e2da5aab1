/*
 * Handles the order-status reply on the pay screen. The status string from the data object is
 * stored on the activity. Status "1" starts payment once balanceAmount is zero or more. Any other
 * status hides the dialog, shows a status error and finishes with result code 1. A parse failure
 * hides the dialog and shows a system error.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayStatusCallback implements ObjectCallback
{
    final OrderPayActivity activity;

    OrderPayStatusCallback(OrderPayActivity activity)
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
                    final JSONObject oDataObject = new JSONObject(data.toString()).getJSONObject("data");
                    activity.orderStatus = oDataObject.getString("orderStatus");
                    if ("1".equals(activity.orderStatus)) {
                        // A negative balance skips payment here. OrderPayBalanceCallback calls
                        // startPay itself when it sees orderStatus "1" after storing a balance.
                        if (activity.balanceAmount >= 0) {
                            activity.startPay();
                        }
                    } else {
                        activity.dismissWaitingDialog();
                        activity.showToastRes(R.string.msg_order_status_error);
                        activity.finishWithResult(1, null);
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
