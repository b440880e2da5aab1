/*
 * Handles the coupon-list reply that handleEasyBuyResponse requests, which is the last step of an
 * easy-buy tap. It closes that tap's loading dialog for any result. On success it clears the
 * stored used coupons, parses the new list, and then opens the prepared easy-buy result screen.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

class PayCallback implements ObjectCallback {
	
	final OrderListFragment3 fragment;

	PayCallback(OrderListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int result, Object data) {
		fragment.dismissLoadingDialog();
		switch (result) {
		case 0:
			CouponDao.getInstance().deleteUsedCoupons(); 
			// Any parse failure is only printed, and the result screen is then not opened.
			try {
				CouponParser.getInstance().parseUsedCouponList(data.toString());
				if (fragment.resultIntent != null) {
					fragment.startEasyBuyResult();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
