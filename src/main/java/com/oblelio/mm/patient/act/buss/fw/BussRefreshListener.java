/*
 * Sends each pull-down as a service-list request for the owner's current city code, with the reply
 * going to listCallback; pull-up does nothing, and initView disables it.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class BussRefreshListener implements PullRefreshListener {
	final BussGridFragment owner;

	BussRefreshListener(BussGridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView view) {
		owner.bussLoader.listServices(owner.listCallback, owner.cityCode, "", "", 0, 0);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView view) {
	}
}
