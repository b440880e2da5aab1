/*
 * Handles the reply to a doctor detail request from the order screen, and always closes the
 * waiting dialog first. On code 0 the body is parsed by ProviderParser into a new doctor, which
 * replaces the activity's doctor and is shown in the doctor dialog. A parse failure shows a
 * system-error toast, code 1 goes to invalid-user handling, and code -1 shows the server message.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONException;

class DoctorDetailCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    DoctorDetailCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.dismissWaitingDialog();
        switch (code) {
            case 0: {
                try {
                    // Storing the parsed doctor means that, if its name is non-empty, the next
                    // header tap shows the dialog without another request.
                    activity.doctor = ProviderParser.getInstance().parseProviderDetail(activity, data.toString(), "list");
                    activity.doctorDialog.show(activity.doctor);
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
