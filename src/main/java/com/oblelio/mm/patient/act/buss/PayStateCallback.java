package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

/**
 * The /coupon/available reply for DoctorDetailActivity, as BussDetailLoginCallback is for the
 * service detail: the usable coupons are stored and payRequested is set for every result.
 */
class PayStateCallback implements ObjectCallback {

	final DoctorDetailActivity activity;

	PayStateCallback(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		activity.payRequested = true;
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
			activity.handleInvalidUser();
			break;
		}
		if (activity.ordering && activity.submitting) {
			activity.goCreateOrder();
		}
	}

}
