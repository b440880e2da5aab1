/*
 * Turns pull gestures on UnpaidOrderFragment's list into unpaid-order requests. Pull-down asks for
 * page 1 and pull-up for the page after pageIndex, both sized 6. loadingMore is set first so
 * UnpaidListCallback can tell the replies apart.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

/**
 * 订单列表刷新监听
 */
class UnpaidRefreshListener implements PullRefreshListener {

	final UnpaidOrderFragment fragment;

	UnpaidRefreshListener(UnpaidOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullRefreshView view) {
		fragment.loadingMore = false;
		fragment.orderListRequest.request(fragment.listCallback,
				fragment.orderStatus, 1, 6);
	}

	@Override
	public void onPullUpToRefresh(PullRefreshView view) {
		fragment.loadingMore = true;
		fragment.orderListRequest.request(fragment.listCallback,
				fragment.orderStatus, fragment.pageIndex + 1, 6);

	}

}
