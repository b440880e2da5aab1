/*
 * Forwards a click on a contact's default control to ContactAdapter's ItemClickListener with the
 * captured position, the clicked view and null.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;

class ContactDefaultClickListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	final int position;
	
	ContactDefaultClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(position, v, null);
	}

}
