package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /order/limit (data: may another order of this service be placed). The detail screen
 * keeps it as loginCallback but sends no such request.
 */
class OrderCheckCallback implements ObjectCallback {

	final SinceActiveDetailActivity activity;

	OrderCheckCallback(SinceActiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, Object result) {
		activity.dismissWaitingDialog();
		switch (code) {
			case 0:
				try {
					if (new JSONObject(result.toString()).getBoolean("data")) {
						activity.showNicknameDialog();
					} else {
						activity.showToastRes(R.string.msg_buy_more_time);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.showToastRes(R.string.msg_system_error);
				}
				break;
			case 1:
				activity.handleInvalidUser();
				break;
			case -1:
				activity.showToast(((ApiException) result).getErrorMessage(activity));
				break;
			default:
				break;
		}
	}
}
