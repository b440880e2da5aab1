/*
 * Handles the balance refresh on the pay method screen. The waiting dialog is hidden for every
 * code. On success the balance is stored in UserManager and onPaySuccess(false) is called.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class PayMethodBalanceCallback implements ObjectCallback
{
    final PayMethodActivity activity;

    PayMethodBalanceCallback(PayMethodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        activity.dismissWaitingDialog();
        switch (code) {
            case -1:
                final ApiException e = (ApiException) data;
                activity.showToast(e.getErrorMessage(activity));
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                try {
                    final JSONObject oDataObject = new JSONObject(data.toString());
                    // The number sits directly under data. getLong reads it without any nested
                    // object.
                    final long balance = oDataObject.getLong("data");
                    UserManager.getInstance().updateBalance(balance);
                    activity.onPaySuccess(false);
                } catch (JSONException e1) {
                    // A parse failure is only logged, so onPaySuccess is not called and no message
                    // is shown.
                    e1.printStackTrace();
                }

                break;

            default:
                break;
        }
    }
}
