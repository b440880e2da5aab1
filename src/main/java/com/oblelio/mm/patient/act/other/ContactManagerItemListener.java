/*
 * Dispatches clicks on the buttons inside a contact list row. The row position is stored in the
 * activity first, because every branch and the later delete confirmation read the contact through
 * selectedPosition. The edit button opens the detail screen, and the delete button asks for
 * confirmation first.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.listener.ItemClickListener;

class ContactManagerItemListener implements ItemClickListener {
	
	final ContactManagerActivity activity;
	
	ContactManagerItemListener(ContactManagerActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onItemClick(int position, View view, Bundle bundle) {
		
		activity.selectedPosition = position;
		switch (view.getId()) {
		case R.id.editView:
			activity.openContactDetail();
			break;
		case R.id.defaultView:
			// Only a contact that is not already the default sends a set-default request; tapping
			// the current default opens its details instead.
			if (!NumberUtils.isTrue(activity.contacts.get(activity.selectedPosition).getContactIsDefault())) {
				activity.showWaitingDialog(false, "");
				activity.contactUpdateLoader.setDefaultContact(activity.detailCallback, activity.contacts.get(activity.selectedPosition).getContactId());
			}
			else {
				activity.openContactDetail();
			}
			break;
		case R.id.deleteView:
			activity.showOkCancelDialog(activity, activity.getString(R.string.msg_contact_delete_prompt), null, new ContactDeleteConfirmListener(this));
			break;
		}
	}

}
