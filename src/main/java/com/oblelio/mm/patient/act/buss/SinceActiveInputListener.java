package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

/**
 * OK in the sign-up name dialog: keeps the typed name for the order, then reads the balance.
 */
class SinceActiveInputListener implements ButtonClickListener {

	final SinceActiveDetailActivity activity;

	SinceActiveInputListener(SinceActiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v, String etInput) {
		activity.nickName = etInput;
		activity.loadOrder();
	}
}
