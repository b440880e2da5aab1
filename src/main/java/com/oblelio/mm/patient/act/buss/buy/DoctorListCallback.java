/*
 * Handles the doctor list fetched after an hour slot is picked on the order screen, and closes the
 * waiting dialog on every path. On code 0 with a non-empty "data" array, it keeps the raw array as
 * JSON text and takes the first entry as the activity's doctor. It then commits the pending day
 * and hour into selectedTime, writes the chosen time label, closes the time picker and shows the
 * doctor.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorListCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    DoctorListCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.dismissWaitingDialog();
        switch (code) {
            case 0: {
                try {
                    JSONObject root = new JSONObject(data.toString());
                    JSONArray orders = root.getJSONArray("data");
                    // A missing "data" key throws and reaches the catch. An empty array shows the
                    // no-doctor toast and leaves the time picker open.
                    if (orders != null && orders.length() != 0) {
                        activity.doctorListJson = orders.toString();
                        JSONObject doctorObj = orders.getJSONObject(0);
                        activity.doctor = ProviderParser.getInstance().parseProvider(doctorObj);

                        // The time is committed only after a doctor is found, so a slot with no
                        // doctors keeps the earlier selection. For example, day 1 and hour 9 set
                        // the text to dayList entry 1, a space, then hourLabels entry 9.
                        activity.selectedTime[0] = activity.selectedDay;
                        activity.selectedTime[1] = activity.selectedHour;
                        activity.orderTimeText.setText(activity.dayList.get(activity.selectedTime[0]) + " " + activity.hourLabels[activity.selectedTime[1]]);
                        activity.hideTimeSelect();
                        activity.showDoctor();
                    } else {
                        activity.showToastRes(R.string.msg_buy_doctor_empty);
                    }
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
