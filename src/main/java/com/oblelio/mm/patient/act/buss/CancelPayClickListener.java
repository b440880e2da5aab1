package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.listener.ClickListener;

/**
 * The title's back button, as the back key: with an order placed and not paid it asks first.
 */
class CancelPayClickListener implements ClickListener {

	final SinceActiveDetailActivity activity;

	CancelPayClickListener(SinceActiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.payOrder != null) {
			activity.showOkCancelDialog(activity, activity.getString(R.string.msg_order_cancel_pay), null,
					new SinceActiveCancelListener(activity));
		} else {
			activity.finishCanceled();
		}
	}
}
