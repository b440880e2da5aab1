/*
 * Turns pull gestures into order-list requests of 6 rows for the fragment's requestType. A
 * pull-down asks for page 1 and a pull-up asks for page + 1. Each one sets loadingMore first, so
 * ListResponseCallback knows whether to replace or append.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class PaidRefreshListener implements PullRefreshListener {

	final OrderListFragment3 fragment;
	
	PaidRefreshListener(OrderListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullRefreshView view) {
		fragment.loadingMore = false;
		fragment.listApi.request(fragment.listCallback, fragment.requestType, 1, 6);
	}
	
	@Override
	public void onLoadMore(PullRefreshView view) {
		fragment.loadingMore = true;
		fragment.listApi.request(fragment.listCallback, fragment.requestType, fragment.page + 1, 6);
	}

}
