/*
 * Reports the outcome of a payment: success opens the success screen through goToPaySuccess, and
 * failure shows msg_buss_pay_fail.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.pay.result.PayResultCallback;

class AccountRechargePayListener implements PayResultCallback {
	final AccountRechargeActivity activity;

	AccountRechargePayListener(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPayResult(boolean result, String errorText) {
		if (result) {
			activity.goToPaySuccess();
		} else {
			activity.showToastRes(R.string.msg_buss_pay_fail);
		}
	}
}
