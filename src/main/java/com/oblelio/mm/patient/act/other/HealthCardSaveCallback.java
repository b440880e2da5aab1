/*
 * Handles the health card save response and closes the waiting dialog first for every code.
 * Success opens the detail screen with the result text, -1 shows the ApiException message, and 1
 * runs invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;

class HealthCardSaveCallback implements ObjectCallback {
   final  HealthCardActivity activity;

    HealthCardSaveCallback(HealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                activity.openDetail(result.toString());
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
