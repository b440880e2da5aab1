/*
 * Handles the feedback submission response. It closes the waiting dialog and shows the error on
 * -1. On 0 it shows a success toast and closes the screen, and on 1 it goes to invalid-user
 * handling.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

class FeedbackResultCallback implements ObjectCallback {

    final FeedbackActivity activity;

    FeedbackResultCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        activity.dismissWaitingDialog();

        switch (resultCode) {
            case -1:
                ApiException error = (ApiException) resultObj;
                activity.showToast(error.getErrorMessage(activity));
                break;
            case 0:
                activity.showToastRes(R.string.msg_more_feedback_succ);
                // The screen closes with finishCanceled even after a successful submit.
                activity.finishCanceled();
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
