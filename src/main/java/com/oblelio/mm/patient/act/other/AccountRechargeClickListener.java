/*
 * Back handler for the recharge screen: it closes with RESULT_OK when activity.paid is set and
 * cancels otherwise, so the caller can tell whether paid was set during this visit.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class AccountRechargeClickListener implements ClickListener {
	final AccountRechargeActivity activity;
	AccountRechargeClickListener(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.paid) {
			activity.finishWithResult(Activity.RESULT_OK, null);
		} else {
			activity.finishCanceled();
		}
	}
}
