/*
 * Handles the send-code response after closing the waiting dialog. Code -1 shows the ApiException
 * message, and code 1 runs invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;

class LoginSendCodeCallback implements ObjectCallback {
   final  LoginActivity activity;

    LoginSendCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                activity.showToastRes(R.string.msg_login_send_succ);

                // codeSending stays true until LoginResendCountdownListener clears it when the
                // countdown finishes, which keeps LoginTextWatcher from enabling the send button
                // in the meantime.
                activity.codeSending = true;
                activity.sendCountDown.start();
                break;
            case -1:
                ApiException apiException = (ApiException)result;
                activity.showToast(apiException.getErrorMessage(activity));
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
