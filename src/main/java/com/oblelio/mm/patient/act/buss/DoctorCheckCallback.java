/*
 * Handles the order-limit reply and, with PayStateCallback, starts order creation. Each callback
 * sets its own flag (submitting here, payRequested there), and whichever arrives second while
 * ordering is set calls goCreateOrder.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONObject;

/**
 * The /order/limit reply for DoctorDetailActivity, as BussDetailBuyCallback is for the service
 * detail: "data" true sets submitting, false shows msg_buy_more_time.
 */
class DoctorCheckCallback implements ObjectCallback {

	final DoctorDetailActivity activity;

	DoctorCheckCallback(DoctorDetailActivity activity) {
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
			ApiException ex = (ApiException) result;
			activity.showToast(ex.getErrorMessage(activity));
			break;
		case 0:
			try {
				// getBoolean throws if "data" is missing or not a boolean, which lands in the
				// catch below.
				activity.submitting = new JSONObject(result.toString()).getBoolean("data");
				if (activity.submitting) {
					// If the coupon reply is not in yet, the waiting dialog stays up and
					// PayStateCallback will call goCreateOrder.
					if (activity.ordering && activity.payRequested) {
						activity.goCreateOrder();
					}
				} else {
					// Not allowed to order again: the flow stops here and the dialog closes.
					activity.dismissWaitingDialog();
					activity.showToastRes(R.string.msg_buy_more_time);
				}
			} catch (Exception e) {
				// Any parse failure ends the flow with a generic error instead of leaving the
				// dialog open.
				e.printStackTrace();
				activity.dismissWaitingDialog();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		}
	}

}
