/*
 * Turns pull gestures into doctor-list requests of 10 rows for the owner's city code. Pull-down
 * sets loadingMore false and asks for page 1; pull-up sets it true and asks for pageIndex + 1,
 * which is page 3 when two are loaded.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class DoctorRefreshListener implements PullRefreshListener {
	final DoctorListFragment owner;

	DoctorRefreshListener(DoctorListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView view) {
		owner.loadingMore = false;
		owner.doctorLoader.listProviders(owner.listCallback, owner.cityCode, "", "", "", "", "", 1, 10);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView view) {
		owner.loadingMore = true;
		owner.doctorLoader.listProviders(owner.listCallback, owner.cityCode, "", "", "", "", "", owner.pageIndex + 1, 10);
	}
}
