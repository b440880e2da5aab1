package com.oblelio.mm.patient.act.other;

import android.app.Activity;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

/**
 * Result of the password change: success toasts and closes the page; an error shows the server's
 * message and leaves the page open.
 */
class ModifyPswCallback implements ObjectCallback {
    final ModifyPswActivity activity;

    ModifyPswCallback(ModifyPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                activity.showToastRes(R.string.msg_mine_modify_psw_succ);
                activity.finishWithResult(Activity.RESULT_OK, null);
                break;
            case -1:
                activity.showToast(((ApiException) result).getErrorMessage(activity));
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
