package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * The title's back button on EasyOrderSuccActivity: leaves as the hardware back does.
 */
class ClickListenerEasyBack implements ClickListener {

	final EasyOrderSuccActivity activity;

	ClickListenerEasyBack(EasyOrderSuccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleBack();
	}
}
