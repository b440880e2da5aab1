/*
 * Turns pull gestures into order-list requests of 6 orders each. It sets the fragment's
 * loadingMore so OrderListCallback knows whether to replace the list with page 1 or append page
 * pageIndex + 1.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

/**
 * Listens on the refresh and load-more gesture.
 */
class OrderListRefreshListener implements PullRefreshListener {

	final OrderListFragment fragment;

	OrderListRefreshListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullRefreshView refreshView) {
		fragment.loadingMore=false;
		fragment.orderListService.request(fragment.listCallback, fragment.requestStatus, 1, 6);
	}

	@Override
	public void onLoadMore(PullRefreshView refreshView) {
		fragment.loadingMore=true;
		fragment.orderListService.request(fragment.listCallback,fragment.requestStatus, fragment.pageIndex + 1, 6);
	}
}
