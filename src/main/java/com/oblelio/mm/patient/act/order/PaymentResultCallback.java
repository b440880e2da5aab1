/*
 * Handles the coupon-list reply requested by UnpaidOrderFragment.prepareEasyBuy, closing the
 * loading dialog for every flag. On flag 0 it deletes used coupons, stores the parsed reply, then
 * launches the prepared easy-buy screen. Flag -1 toasts the ApiException message and 1 calls
 * onUserInvalid.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

class PaymentResultCallback implements ObjectCallback {

	final UnpaidOrderFragment fragment;

	PaymentResultCallback(UnpaidOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int result, Object obj) {
		fragment.dismissLoadingDialog();

		switch (result) {
		case 0:

			CouponDao.getInstance().deleteUsedCoupons();
			try {
				// An exception here is only printed and also skips launchEasyBuy, after the delete
				// above has already run.
				CouponParser.getInstance().parseUsedCouponList(obj.toString());
				if (fragment.easyBuyIntent != null) {
					fragment.launchEasyBuy();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case -1:
			ApiException e = (ApiException) obj;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		case 1:
			fragment.onUserInvalid();
			break;
		}
	}

}
