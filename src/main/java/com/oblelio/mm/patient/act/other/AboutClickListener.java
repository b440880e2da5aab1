/*
 * Handles a click on the about screen by finishing the owning activity through its finishCanceled
 * method.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class AboutClickListener implements ClickListener {
	
	final AboutActivity activity;
	
	AboutClickListener(AboutActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.finishCanceled();
	}
	
}
