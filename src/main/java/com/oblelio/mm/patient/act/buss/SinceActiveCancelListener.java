package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

/**
 * OK in the "leave without paying" dialog: the detail screen closes as canceled.
 */
class SinceActiveCancelListener implements ButtonClickListener {

	final SinceActiveDetailActivity activity;

	SinceActiveCancelListener(SinceActiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v, String etInput) {
		activity.finishCanceled();
	}
}
