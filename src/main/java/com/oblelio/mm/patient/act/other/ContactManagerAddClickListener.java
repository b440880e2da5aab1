/*
 * Finishes the contact manager on click. It finishes canceled when the list has contacts, and with
 * RESULT_FIRST_USER and no data when the list is empty, so the caller can tell the two cases
 * apart.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class ContactManagerAddClickListener implements ClickListener {
	
	final ContactManagerActivity activity;
	
	ContactManagerAddClickListener(ContactManagerActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.contacts.size() > 0) {
			activity.finishCanceled();
		}
		else {
			activity.finishWithResult(Activity.RESULT_FIRST_USER, null);
		}
	}
	
}
