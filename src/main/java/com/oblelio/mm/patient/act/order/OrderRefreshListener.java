/*
 * Turns pull gestures into order-list requests for OrderListFragment2. Pull-down asks for page 1
 * and pull-up for the page after pageIndex, both with page size 6 and answered by listCallback.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

/**
 * 订单列表刷新监听
 */
class OrderRefreshListener implements PullRefreshListener {

	final OrderListFragment2 fragment;
	
	OrderRefreshListener(OrderListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView view) {
		fragment.loadingMore = false;
		fragment.orderListRequest.request(fragment.listCallback,  fragment.orderStatus, 1, 6);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView view) {
		fragment.loadingMore = true;
		fragment.orderListRequest.request(fragment.listCallback, fragment.orderStatus, fragment.pageIndex + 1, 6);

	}



}
