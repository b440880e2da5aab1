package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.ViewTreeObserver;

/**
 * Reapplies the fail screen's gradient on every global layout pass, because nothing here
 * unregisters the listener.
 */
class EasyOrderFailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final EasyOrderFailActivity activity;

	EasyOrderFailLayoutListener(EasyOrderFailActivity act) {
		this.activity = act;
	}

	@Override
	public void onGlobalLayout() {
		activity.applyGradient();
	}
}
