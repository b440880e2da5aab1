/*
 * Handles the place-order reply on the order-generating screen. On success it copies the provider
 * and order fields from the "data" object and goes to the success screen. A parse error goes to
 * the fail screen. An API error also goes there, with its message stored in errorMsg.
 */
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
        // Reset before the switch, so codes 1 and unknown codes end with orderReady true and
        // resultOk false, with no move to either screen.
        activity.resultOk = false;
        activity.orderReady = true;
        switch (resultCode) {
            case 0:
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // Any missing or mistyped field throws JSONException, e.g. a text
                    // "numberOfOrder" fails getInt.
                    JSONObject provider = json.getJSONObject("data");
                    activity.drName = provider.getString("name");
                    activity.drAvatar = provider.getString("avatar");
                    activity.drCellNum = provider.getString("cellNum");
                    activity.drScore = provider.getString("score");
                    activity.orderCount = provider.getInt("numberOfOrder");
                    activity.orderNum = provider.getString("orderNum");
                    activity.payStatus = provider.getInt("payStatus");
                    activity.servStatus = provider.getInt("servStatus");
                    // Set only once every field has parsed, so a missing one leads to the fail
                    // screen.
                    activity.resultOk = true;
                    activity.gotoSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.gotoFail();
                }
                break;
            case -1:
                ApiException exp = (ApiException) data;
                activity.errorMsg = exp.getErrorMessage(activity);
                activity.gotoFail();
                break;
            case 1:
                activity.handleInvalidUser();
                break;
            default:
                break;
        }
    }
}
