/*
 * Handles the time-card query for HomeFragment. While the fragment is attached, it dismisses the
 * loading dialog first. On success it fills the msg_mine_timecard_prompt text with the card's name
 * and remaining times and passes it to showTimeCardTip with false. Result -1 toasts the
 * ApiException, and 1 goes to onUserInvalid.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class TimeCardCallback implements ObjectCallback {

    final HomeFragment outer;

    TimeCardCallback(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int eventId, Object obj) {
        if (outer.getActivity() == null) {
            return;
        }
        outer.dismissLoadingDialog();
        switch (eventId) {
            case -1:
                ApiException e = (ApiException) obj;
                outer.showToast(e.getErrorMessage(outer.getActivity()));
                break;
            case 0:
                try {
                    JSONObject objData = new JSONObject(obj.toString());
                    // Expects {"data":{"name":...,"times":...}}; getString also accepts a numeric
                    // times such as 3 and returns it as "3".
                    JSONObject objInfo = objData.getJSONObject("data");

                    String appName = objInfo.getString("name");
                    String appRemains = objInfo.getString("times");

                    String strInfo = outer.getString(R.string.msg_mine_timecard_prompt, appName, appRemains);
                    outer.showTimeCardTip(false, strInfo);
                } catch (JSONException je) {
                    je.printStackTrace();
                    // A malformed or incomplete body still shows the tip, this time with true and
                    // the system error text.
                    outer.showTimeCardTip(true, outer.getString(R.string.msg_system_error));
                }
                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
