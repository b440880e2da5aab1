/*
 * Runs when the user confirms a delete on the contact manager list. It shows a waiting dialog and
 * asks the remove task to delete the contact at selectedPosition, with the result going to
 * deleteCallback.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class ContactDeleteConfirmListener implements ButtonClickListener {
	
	final ContactManagerItemListener listener;
	
	ContactDeleteConfirmListener(ContactManagerItemListener adapter) {
		this.listener = adapter;
	}
	
	@Override
	public void onButtonClick(View view, String msg) {
		listener.activity.showWaitingDialog(false, "");
		// selectedPosition was set by the row click that opened this dialog, so it must still
		// index into contacts.
		listener.activity.contactRemoveTask.removeContact(listener.activity.deleteCallback, listener.activity.contacts.get(listener.activity.selectedPosition).getContactId());
	}

}
