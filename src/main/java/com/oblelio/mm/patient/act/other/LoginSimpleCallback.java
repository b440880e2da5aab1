/*
 * Closes the waiting dialog for a login-screen request and reports only failures. Code -1 shows
 * the ApiException message, code 1 runs invalid-user handling, and success or any other code does
 * nothing more.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;

class LoginSimpleCallback implements ObjectCallback {
   final  LoginActivity activity;

    LoginSimpleCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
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
