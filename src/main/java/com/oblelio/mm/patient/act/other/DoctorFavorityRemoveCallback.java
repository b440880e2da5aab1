/*
 * Handles a provider detail response for the doctor at the selected list position. It fills that
 * doctor's details from the response, then either reloads the doctor list or opens the detail
 * screen. Errors and parse failures reset the selection to -1 and close the waiting dialog.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONException;

class DoctorFavorityRemoveCallback implements ObjectCallback {

    final DoctorFavorityActivity activity;

    DoctorFavorityRemoveCallback(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (activity.isFinishing()) {
            return;
        }
        switch (resultCode) {
            case -1:
                activity.selectedPosition = -1;
                activity.dismissWaitingDialog();
                break;
            case 0:
                try {
                    // selectedPosition must still point at the adapter row the request was made
                    // for.
                    ProviderParser.getInstance().fillProviderDetail(activity,
                            activity.adapter.getDoctor(activity.selectedPosition),
                            resultObj.toString());

                    // When the activity's doctor has a count of exactly 1, loadDoctors runs
                    // instead of opening the detail; a null doctor or any other count opens it.
                    if (activity.doctor != null
                            && activity.doctor.getCount() == 1) {
                        activity.loadDoctors();
                    } else {
                        activity.openDoctorDetail(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.selectedPosition = -1;
                    activity.dismissWaitingDialog();
                }
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
