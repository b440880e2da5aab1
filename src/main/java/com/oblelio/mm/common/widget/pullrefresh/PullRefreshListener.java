package com.oblelio.mm.common.widget.pullrefresh;

/**
 * What a PullRefreshView calls: onPullDownToRefresh when the user pulls down past the top or the
 * code starts a refresh, onPullUpToRefresh when the user pulls up past the end or scrolls to it.
 * The screens name the pair in one of three ways; each pair hands on to the next, so a listener
 * overrides whichever pair it uses.
 */
public interface PullRefreshListener {

	default void onPullDownToRefresh(PullRefreshView view) {
		onRefresh(view);
	}

	default void onPullUpToRefresh(PullRefreshView view) {
		onLoadMore(view);
	}

	default void onRefresh(PullRefreshView view) {
		onPullDown(view);
	}

	default void onLoadMore(PullRefreshView view) {
		onPullUp(view);
	}

	default void onPullDown(PullRefreshView view) {
	}

	default void onPullUp(PullRefreshView view) {
	}
}
