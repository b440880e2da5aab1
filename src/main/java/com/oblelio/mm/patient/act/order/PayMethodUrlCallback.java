/*
 * Handles the reply that carries payment parameters. The waiting dialog is hidden for every code.
 * On success the raw response text goes to startWxPay, and a JSONException from it shows a system
 * error.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;

class PayMethodUrlCallback implements ObjectCallback
{
    final PayMethodActivity activity;

    PayMethodUrlCallback(PayMethodActivity activity)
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
                    // Parsing is left to startWxPay, so this callback never reads the payload
                    // itself.
                    activity.startWxPay(data.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                }

                break;

            default:
                break;
        }
    }
}
