package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.Order;

/**
 * Handles the detail for service type "7". On success it leaves the loading dialog to
 * PaymentResultCallback; a failure closes it.
 */
class UnpaidEasyBuyCallback implements ObjectCallback {

	final UnpaidOrderFragment fragment;

	UnpaidEasyBuyCallback(UnpaidOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int flag, Object result) {

		switch (flag) {
		case 0:

			Order currentItem = (Order) fragment.orders
					.get(fragment.selectedPosition);

			// Only orders with status "1" prepare the easy-buy screen. For other statuses the
			// response is not used.
			if (currentItem.getOrderStatus().equals("1")) {
				fragment.prepareEasyBuy(result.toString());
			}
			break;

		case 1:
			fragment.onUserInvalid();
			break;

		case -1:
			fragment.dismissLoadingDialog();
			ApiException e = (ApiException) result;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		}
	}

}
