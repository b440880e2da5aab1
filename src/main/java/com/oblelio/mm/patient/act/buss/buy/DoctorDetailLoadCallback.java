/*
 * Shows a doctor's details on the doctor selection screen. It closes the waiting dialog, parses a
 * code 0 reply with ProviderParser and opens the doctor dialog with the result. Unlike the
 * order-screen handler, the parsed doctor is only displayed and not stored on the activity. A
 * parse error shows a system-error toast, code 1 goes to invalid-user handling and code -1 shows
 * the server message.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONException;

class DoctorDetailLoadCallback implements ObjectCallback {

    final DoctorSelectActivity activity;

    DoctorDetailLoadCallback(DoctorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.dismissWaitingDialog();
        switch (code) {
            case 0: {
                try {
                    Message2 dr = ProviderParser.getInstance().parseProviderDetail(activity, data.toString(), "list");
                    activity.doctorDialog.show(dr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                }
            }
            break;
            case 1: {
                activity.handleInvalidUser();
            }
            break;
            case -1: {
                ApiException ae = (ApiException) data;
                activity.showToast(ae.getErrorMessage(activity));
            }
            break;
        }
    }

}
