/*
 * Loads the used-coupon list after a scan. On success it clears the stored used coupons and parses
 * the reply into them. It then calls goCreateOrder whatever the result code.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

class QrcodeScanBindCallback implements com.oblelio.mm.common.callback.ObjectCallback {
	final QrcodeScanActivity activity;

	QrcodeScanBindCallback(QrcodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		// Set before the switch, so the flag is true for every result code, including failures.
		activity.businessLoaded = true;
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			// Deletion runs before parsing, so a parse failure leaves no used coupons stored.
			CouponDao.getInstance().deleteUsedCoupons();
			try {
				CouponParser.getInstance().parseUsedCouponList(object.toString());
			} catch (Exception e) {
				e.printStackTrace();
				activity.dismissWaitingDialog();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		default:
			break;
		}
		activity.goCreateOrder();
	}

}
