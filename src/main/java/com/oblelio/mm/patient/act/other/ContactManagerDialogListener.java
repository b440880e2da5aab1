/*
 * Connects pull-to-refresh on the contact list to the loader. Pulling down reloads the contacts
 * through the activity's loadCallback, while pulling up is ignored.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class ContactManagerDialogListener implements PullRefreshListener {
	
	final ContactManagerActivity activity;
	
	ContactManagerDialogListener(ContactManagerActivity act) {
		this.activity = act;
	}

	@Override
	public void onPullDown(PullRefreshView view) {
		activity.contactListLoader.listContacts(activity.loadCallback);
	}

	@Override
	public void onPullUp(PullRefreshView view) {
	}
	
}
