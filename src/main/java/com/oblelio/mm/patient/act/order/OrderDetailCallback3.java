package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class OrderDetailCallback3 implements ObjectCallback {

	final OrderListFragment3 fragment;
	
	OrderDetailCallback3(OrderListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int result, Object data) {
		if (fragment.getActivity() == null) {
			return;
		}
		// While attached, dismissing before the switch clears the tap's dialog for every outcome,
		// including result codes the switch ignores.
		fragment.dismissLoadingDialog();
		switch (result) {
		case 0:
			fragment.openOrderDetail(data.toString());
			break;
		case -1:
			ApiException e = (ApiException) data;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		case 1:
			fragment.onUserInvalid();
			break;
		}
	}

}
