/*
 * Handles the purchase check reply: code 1 goes to handleInvalidUser, -1 shows the server error,
 * and 0 stores the boolean "data" in refundPending. With the login and profile callbacks it forms
 * a join: each sets its own flag and calls createOrder only once the other two are also set, so
 * the last to arrive starts the order.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONObject;

class BussDetailBuyCallback implements ObjectCallback {
	
	final BussDetailActivity activity;

	BussDetailBuyCallback(BussDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case -1:
			activity.dismissWaitingDialog();
			ApiException ex = (ApiException)result;
			activity.showToast(ex.getErrorMessage(activity));
			break;
		case 0:
			try {
				JSONObject json = new JSONObject(result.toString());
				activity.refundPending = json.getBoolean("data");
				if (activity.refundPending) {
					if (activity.orderPending && activity.payPending) {
						// it's all right now. We are safe at this state.
						activity.createOrder();
					}
				} else {
					// A false "data" leaves refundPending false, so neither of the other callbacks
					// will call createOrder.
					activity.dismissWaitingDialog();
					activity.showToastRes(R.string.msg_buy_more_time);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.dismissWaitingDialog();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		}
	}

}
