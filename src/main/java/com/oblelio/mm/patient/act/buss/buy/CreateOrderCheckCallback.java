/*
 * Handles the reply to a service-support check. On code 0 the boolean "data" field of the JSON
 * body becomes the activity's shared serviceSupported flag. When that flag is false, the waiting
 * dialog is closed and a message chosen by buyMode is shown. Code 1 goes to invalid-user handling
 * and code -1 to an error toast. After any code, the tip is shown when serviceSupported is true
 * and tipText is non-empty. CreateOrderTextCallback runs the same check, so the tip can appear
 * whichever of the two replies arrives last.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderCheckCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    CreateOrderCheckCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        switch (code) {
            case 0: {
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    activity.serviceSupported = obj.getBoolean("data");
                    // The waiting dialog stays open when the service is supported. Here it is
                    // closed only on the unsupported, parse-error and -1 paths.
                    if (!activity.serviceSupported) {
                        activity.dismissWaitingDialog();
                        // buyMode 1 and 2 get different messages, and any other mode gets none.
                        if (activity.buyMode == 1) {
                            activity.showToastRes(R.string.msg_buy_serv_no_support);
                        } else if (activity.buyMode == 2) {
                            activity.showToastRes(R.string.msg_buy_too_long);
                        }
                    }
                } catch (JSONException e) {
                    activity.dismissWaitingDialog();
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
                activity.dismissWaitingDialog();
                ApiException ae = (ApiException) data;
                activity.showToast(ae.getErrorMessage(activity));
            }
            break;
        }

        // This check runs after the switch for every code, so a flag set by an earlier reply still
        // counts.
        if (activity.serviceSupported && !StringUtils.isEmpty(activity.tipText)) {
            activity.showTip();
        }
    }

}
