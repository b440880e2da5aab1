/*
 * Handles the card detail response. Code 0 parses the result text into the activity and only then
 * fills its views, because filling needs the parsed data. Code 1 runs invalid-user handling, and
 * any other code does nothing.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;

class HealthCardDetailCallback implements ObjectCallback {
   final  HealthCardDetailActivity activity;

    HealthCardDetailCallback(HealthCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        switch (code) {
            case 0:
                activity.parseCardDetail(result.toString());
                activity.fillViews();
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
