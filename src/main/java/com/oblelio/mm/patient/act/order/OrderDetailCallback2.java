/*
 * Handles the reply to OrderListFragment2's order-detail request. Flag 0 opens the detail screen
 * with the reply text, -1 toasts the ApiException message, and 1 calls onUserInvalid.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

/**
 * 订单详情回调
 */
class OrderDetailCallback2 implements ObjectCallback {
	
	final OrderListFragment2 fragment;
	
	OrderDetailCallback2(OrderListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int flag, Object result) {
		// Replies that arrive after detachment are dropped, since there is no activity to start or
		// toast from.
		if (fragment.getActivity() == null) {
			return;
		}
		// While attached, dismisses the dialog shown in onItemClick for every outcome.
		fragment.dismissLoadingDialog();

		switch (flag) {
		case 0:
			fragment.openOrderDetail(result.toString());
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
