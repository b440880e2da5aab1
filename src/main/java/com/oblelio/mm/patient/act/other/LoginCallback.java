/*
 * Handles the login response after closing the waiting dialog. On success it stores the user info
 * together with the entered phone, starts RegisterPushService and returns RESULT_OK to the caller.
 * If saving throws a JSONException, both of those steps are skipped and a system error toast is
 * shown instead. Code -1 shows the ApiException message, and code 1 runs invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.parse.UserParser;
import com.oblelio.mm.patient.service.RegisterPushService;

import org.json.JSONException;

class LoginCallback implements ObjectCallback {
   final  LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                try {
                    UserParser.getInstance().saveUserInfo(activity, result.toString(), activity.phone);

                    // The service is started only after saveUserInfo returns without throwing.
                    Intent intent = new Intent(activity, RegisterPushService.class);
                    activity.startService(intent);

                    activity.finishWithResult(Activity.RESULT_OK, null);

                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                }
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
