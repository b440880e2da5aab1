/*
 * Leaves the doctor detail screen as canceled, first closing the share drawer when both drawer
 * views exist and it is open.
 */
package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class DoctorDetailShareListener implements ClickListener {
	
	final DoctorDetailActivity activity;
	
	DoctorDetailShareListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// close the share drawer if it is open
		if (activity.drawerLayout != null && activity.wechatShareLayout != null) {
			if (activity.drawerLayout.isDrawerOpen(activity.wechatShareLayout)) {
				activity.drawerLayout.closeDrawer(activity.wechatShareLayout);
			}
		}
		// Reached on every click, whether or not the drawer views exist.
		activity.finishCanceled();
	}

}
