/*
 * On any click, runs the share button animation and then opens the share drawer, whose title-bar
 * icon changes are handled by DoctorDetailDrawerListener.
 */
package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class DoctorDetailOrderListener implements ClickListener {
	
	final DoctorDetailActivity activity;
	
	DoctorDetailOrderListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.animateShareButtons();
		// open the share drawer
		activity.drawerLayout.openDrawer(activity.wechatShareLayout);
	}

}
