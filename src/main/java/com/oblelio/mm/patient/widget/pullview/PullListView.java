/*
 * Plugs a ListView into the pull-to-refresh container, the same way PullGridView plugs in a grid.
 * getRefreshableView casts the container's view back to ListView for callers.
 */
package com.oblelio.mm.patient.widget.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

/**
 * A pull-to-refresh ListView. The screens start and end the loads under several names; each is
 * one of doPullRefreshing, onPullDownRefreshComplete and onPullUpRefreshComplete.
 */
public class PullListView extends PullRefreshView {

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected AbsListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	public ListView getRefreshableView() {
		return (ListView) super.getRefreshableView();
	}

	/**
	 * All four start names pass both arguments straight to doPullRefreshing, so they behave
	 * identically.
	 */
	public void startRefreshing(boolean smoothScroll, long delayMillis) {
		doPullRefreshing(smoothScroll, delayMillis);
	}

	public void startRefresh(boolean smoothScroll, long delayMillis) {
		doPullRefreshing(smoothScroll, delayMillis);
	}

	public void startRefreshDelayed(boolean smoothScroll, long delayMillis) {
		doPullRefreshing(smoothScroll, delayMillis);
	}

	public void refreshWithDelay(boolean smoothScroll, long delayMillis) {
		doPullRefreshing(smoothScroll, delayMillis);
	}

	/**
	 * This name and onRefreshComplete both end a pull-down refresh and nothing more.
	 */
	public void stopRefresh() {
		onPullDownRefreshComplete();
	}

	public void onRefreshComplete() {
		onPullDownRefreshComplete();
	}

	/**
	 * This name, onPullUpLoadComplete and onLoadComplete all end a pull-up load through
	 * onPullUpRefreshComplete.
	 */
	public void stopLoadMore() {
		onPullUpRefreshComplete();
	}

	public void onPullUpLoadComplete() {
		onPullUpRefreshComplete();
	}

	public void onLoadComplete() {
		onPullUpRefreshComplete();
	}
}
