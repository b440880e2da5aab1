/*
 * Ends the detail activity through finishWithResult with code 0 and no result data, whichever view
 * was clicked.
 */
package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class BussDetailButtonListener implements ClickListener {
	
	final BussDetailActivity activity;
	
	BussDetailButtonListener(BussDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult(0, null);
	}

}
