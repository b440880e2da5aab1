/*
 * Handles the used-coupon reply in the purchase join and sets payPending whatever the result code.
 * On 0 it clears the stored used coupons before parsing the fresh list; on 1 it sends the user to
 * log in. It then calls createOrder if the profile and purchase-check flags are already set.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

class BussDetailLoginCallback implements ObjectCallback {
	
	final BussDetailActivity activity;
	
	BussDetailLoginCallback(BussDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		activity.payPending = true;
		switch (resultCode) {
		case 0:
			CouponDao.getInstance().deleteUsedCoupons();
			try {
				CouponParser.getInstance().parseUsedCouponList(result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			activity.showToastRes(R.string.msg_not_login);
			activity.startLoginActivity();
			activity.handleInvalidUser();
			break;
		}
		if (activity.orderPending && activity.refundPending) {
			// it's all right now. We are safe at this state.
			activity.createOrder();
		}

	}

}
