package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class EasyBuyDetailCallback implements ObjectCallback {
	
	final OrderListFragment3 fragment;
	
	EasyBuyDetailCallback(OrderListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int result, Object data) {
		 // On success the tap's loading dialog stays up; PayCallback dismisses it when the
		 // coupon request returns. A failure closes it.
		 switch (result) {
		case 0:
			fragment.handleEasyBuyResponse(data.toString());
			break;
		case -1:
			fragment.dismissLoadingDialog();
			ApiException e = (ApiException) data;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		case 1:
			fragment.onUserInvalid();
			break;
		}
	}
}
