package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class EasyOrderGenCallback implements ObjectCallback {

    final EasyOrderGenActivity activity;
    EasyOrderGenCallback(EasyOrderGenActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // Every result marks the request as started and clears dataLoaded; only code 0 sets it
        // again.
        activity.dataLoaded = false;
        activity.requestStarted = true;
        switch (resultCode) {
            case 0:
                try {
                    // Set before parsing, so it stays true even when a missing field leads to
                    // showError.
                    activity.dataLoaded = true;
                    JSONObject json = new JSONObject(data.toString());
                    // Every field under "data" is required; a missing key throws, and fields
                    // assigned before the failure keep their new values.
                    JSONObject provider = json.getJSONObject("data");
                    activity.doctorName = provider.getString("name");
                    activity.avatarUrl = provider.getString("avatar");
                    activity.cellNum = provider.getString("cellNum");
                    activity.score = provider.getString("score");
                    activity.orderCount = provider.getInt("numberOfOrder");
                    activity.orderNum = provider.getString("orderNum");
                    activity.payStatus = provider.getInt("payStatus");
                    activity.servStatus = provider.getInt("servStatus");
                    activity.refreshViews();
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showError();
                }
                break;
            case -1:
                ApiException exp = (ApiException) data;
                // Stored before showError is called.
                activity.errorMessage = exp.getErrorMessage(activity);
                activity.showError();
                break;
            case 1:
                activity.handleInvalidUser();
                break;
            default:
                break;
        }
    }
}
