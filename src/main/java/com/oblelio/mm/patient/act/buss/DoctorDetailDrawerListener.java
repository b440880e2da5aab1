/*
 * Keeps the title bar's right icon in step with the share drawer: the share icon while it is open,
 * the more-menu icon once it is closed.
 */
package com.oblelio.mm.patient.act.buss;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.oblelio.mm.patient.R;

class DoctorDetailDrawerListener implements DrawerLayout.DrawerListener {
	
	final DoctorDetailActivity activity;
	
	DoctorDetailDrawerListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Drag state and slide offset need no handling; only the open and closed ends change the icon.
	 */
	@Override
	public void onDrawerStateChanged(int arg0) {
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
	}

	@Override
	public void onDrawerOpened(View arg0) {
		// change right-top icon to wechat share icon
		activity.titleBar.setTitleRightIcon(activity.getResources().getString(R.string.icon_wchat_share)); 
	}

	@Override
	public void onDrawerClosed(View arg0) {
		// change right-top icon to more menu icon
		activity.titleBar.setTitleRightIcon(activity.getResources().getString(R.string.icon_more_share));
	}

}
