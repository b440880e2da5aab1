/*
 * Receives a status response, stores its boolean data field in canTnfw and then calls
 * openDoctorDetail whatever the result code.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

class DoctorFavorityStatusCallback implements ObjectCallback {

    final DoctorFavorityActivity activity;

    DoctorFavorityStatusCallback(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        // started is set before any result handling, so it is true even after errors.
        activity.started = true;

        switch (resultCode) {
            case 0:
                try {
                    JSONObject json = new JSONObject(resultObj.toString());
                    activity.canTnfw = json.getBoolean("data");
                } catch (JSONException e) {
                    // A missing or non-boolean data field leaves canTnfw unchanged, with only a
                    // stack trace printed.
                    e.printStackTrace();
                }
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }

        // Runs for every result code, including error and invalid-user.
        activity.openDoctorDetail(false);
    }

}
