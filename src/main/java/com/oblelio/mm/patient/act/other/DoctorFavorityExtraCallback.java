/*
 * Receives one of the extra doctor detail responses for the favorites screen; on success it stores
 * the raw response text in tnBusses and asks the activity to open the doctor detail.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;

class DoctorFavorityExtraCallback implements ObjectCallback {

    final DoctorFavorityActivity activity;

    DoctorFavorityExtraCallback(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (activity.isFinishing()) {
            return;
        }

        // Set for any result that gets past the finishing check, errors included.
        activity.tnLoaded = true;
        switch (resultCode) {
            case -1:
                activity.selectedPosition = -1;
                activity.dismissWaitingDialog();
                break;
            case 0:
                activity.tnBusses = resultObj.toString();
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
