/*
 * Opens the contact detail screen for a new contact, after resetting selectedPosition to -1 so
 * that no list row counts as selected.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;

class ContactManagerAddListener extends DebouncedClickListener {
	
	final ContactManagerActivity activity;
	
	ContactManagerAddListener(ContactManagerActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onSingleClick(View v) {
		activity.selectedPosition = -1;
		activity.openContactDetail();
	}
	
}
