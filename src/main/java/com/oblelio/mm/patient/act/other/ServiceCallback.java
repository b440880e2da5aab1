/*
 * Works as a pair with DoctorCallback. Whichever of the two replies arrives second finds the
 * other's field already set and calls openDetail, so the order in which they arrive does not
 * matter.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

/**
 * Reply of /serving/detail for SinceActiveActivity: keeps the reply text as bussDetail; once both
 * replies are in, the detail screen opens.
 */
class ServiceCallback implements ObjectCallback {
    final SinceActiveActivity activity;

    ServiceCallback(SinceActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        switch (code) {
            case 0:
                activity.bussDetail = result.toString();
                if (activity.drDetail != null) {
                    activity.openDetail();
                }
                break;
            case 1:
                activity.handleInvalidUser();
                break;
            // In this callback only code -1 dismisses the waiting dialog. On success, opening the
            // detail is left to whichever reply comes second.
            case -1:
                activity.dismissWaitingDialog();
                activity.showToast(((ApiException) result).getErrorMessage(activity));
                break;
            default:
                break;
        }
    }
}
