/*
 * Handles the server's answer to whether an easy-buy order may be placed. A true "data" flag
 * starts the coupon listing for the selected service, with results going to refreshListener. A
 * false flag, or an API error after the waiting dialog closes, shows a toast and closes the screen
 * with result -1. Code 1 goes to invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class EasyBuyCheckHandler implements ObjectCallback {

	final EasyMainActivity activity;

    EasyBuyCheckHandler(EasyMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        switch (resultCode) {
            case 0:
				try {
					JSONObject json = new JSONObject(data.toString());
					// getBoolean throws JSONException if "data" is missing or not a boolean; the
					// catch only prints the trace, so the screen stays open.
					boolean available = json.getBoolean("data");
					if (available) {
						activity.dataHelper.listAvailableCoupons(
								activity.refreshListener,
								activity.services
										.get(activity.selectedServiceIndex)
										.getName(), "1", "1");
					} else {
						activity
								.showToastRes(R.string.msg_easy_can_not_buy_error);
						activity.finishWithResult(-1, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
                break;
            case -1:
				activity.dismissWaitingDialog();
				ApiException exp = (ApiException) data;
				activity.showToast(exp.getErrorMessage(activity));
				activity.finishWithResult(-1, null);
                break;
            case 1:
                activity.handleInvalidUser();
                break;
            default:
                break;
        }
    }
}
