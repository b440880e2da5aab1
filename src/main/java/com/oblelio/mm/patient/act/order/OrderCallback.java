/*
 * Always dismisses the waiting dialog first, then acts on the reply code: 0 passes the reply text
 * to gotoPay, -1 shows an error toast, 1 handles an invalid user, and any other code does nothing
 * more.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

/**
 * The order detail for OrderNoPayActivity: on success the pay screen opens with it.
 */
class OrderCallback implements ObjectCallback {

	final OrderNoPayActivity activity;

	OrderCallback(OrderNoPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, Object data) {
		activity.dismissWaitingDialog();
		switch (code) {
		case 0:
			activity.gotoPay(data.toString());
			break;
		case -1:
			// For code -1 the data is an ApiException, and its message is what the user sees.
			activity.showToast(((ApiException) data).getErrorMessage(activity));
			break;
		case 1:
			activity.handleInvalidUser();
			break;
		}
	}
}
