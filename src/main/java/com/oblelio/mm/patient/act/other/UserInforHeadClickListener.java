/*
 * Back handler for the profile screen: it returns RESULT_OK when headPicChanged is set, which
 * UserInforSaveCallback also does after a nickname save, and cancels otherwise.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class UserInforHeadClickListener implements ClickListener {
	final UserInforActivity activity;
	UserInforHeadClickListener(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.headPicChanged) {
			activity.finishWithResult(Activity.RESULT_OK, null);
		} else {
			activity.finishCanceled();
		}
	}
}
