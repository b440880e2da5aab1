/*
 * Handles the comment-list reply for the order detail screen. It stores the raw response in
 * llBusses, or an empty string when the data array is missing or empty, and then asks the activity
 * to open the doctor detail. An API error or bad JSON hides the waiting dialog and shows a
 * message.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailCommentListCallback implements ObjectCallback
{
    final OrderDetailActivity activity;

    OrderDetailCommentListCallback(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // This is set before the switch, so llLoaded is true after every code, errors and invalid
        // users included.
        activity.llLoaded = true;
        switch (code) {
            case -1:
                activity.dismissWaitingDialog();
                final ApiException e = (ApiException) data;
                activity.showToast(e.getErrorMessage(activity));
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                try {
                    JSONObject oRootData = new JSONObject(data.toString());
                    JSONArray aComments = oRootData.optJSONArray("data");
                    // optJSONArray returns null when the key is absent or is not an array, so both
                    // cases count as an empty list.
                    if ((aComments == null) || (aComments.length() == 0)) {
                        activity.dismissWaitingDialog();
                        // The waiting dialog is hidden only on the empty path. A non-empty list
                        // leaves it up for openDoctorDetail.
                        activity.llBusses = "";
                    } else {
                        activity.llBusses = data.toString();
                    }

                    // openDoctorDetail runs for both empty and non-empty lists.
                    activity.openDoctorDetail(false);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    activity.dismissWaitingDialog();
                    activity.showToastRes(R.string.msg_system_error);
                }

                break;

            default:
                break;
        }
    }
}
