/*
 * Works like the extra callback but uses the llLoaded and llBusses fields: it stores the raw
 * response text and asks the activity to open the doctor detail.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;

class DoctorFavorityInfoCallback implements ObjectCallback {

    final DoctorFavorityActivity activity;

    DoctorFavorityInfoCallback(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (activity.isFinishing()) {
            return;
        }
        activity.llLoaded = true;

        switch (resultCode) {
            case -1:
                // On error the selection is reset to -1 and the waiting dialog is closed, while
                // llLoaded stays true.
                activity.selectedPosition = -1;
                activity.dismissWaitingDialog();
                break;
            case 0:
                activity.llBusses = resultObj.toString();
                activity.openDoctorDetail(false);
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
