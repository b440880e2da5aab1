/*
 * Closes the order-fail screen with result code -1, the value of Activity.RESULT_OK, and no data.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class EasyOrderFailClickListener implements ClickListener {

	final EasyOrderFailActivity activity;

	EasyOrderFailClickListener(EasyOrderFailActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View view) {
		activity.finishWithResult(-1, null);
	}
}
