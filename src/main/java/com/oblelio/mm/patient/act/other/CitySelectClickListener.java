/*
 * Any click ends city selection by calling finishSelection(false).
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class CitySelectClickListener implements ClickListener {
	final CitySelectActivity activity;
	CitySelectClickListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishSelection(false);
	}
}
