/*
 * Handles the reply to the detail request UnpaidOrderFragment sends for service types other than
 * 7. Flag 0 opens the payment screen with the reply text, -1 toasts the ApiException message, and
 * 1 calls onUserInvalid.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

/**
 * 订单详情回调
 */
class UnpaidOrderDetailCallback implements ObjectCallback {
	
	final UnpaidOrderFragment fragment;
	
	UnpaidOrderDetailCallback(UnpaidOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int flag, Object result) {
		// A detached fragment has no activity, so the reply is ignored.
		if (fragment.getActivity() == null) {
			return;
		}
		// While attached, dismisses the dialog shown in onItemClick for every outcome.
		fragment.dismissLoadingDialog();

		switch (flag) {
		case 0:
			fragment.openOrderPay(result.toString());
			break;
		case -1:
			ApiException e = (ApiException) result;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		case 1:
			fragment.onUserInvalid();
			break;
		}
	}

}
