/*
 * Starts favorite doctor requests from pull gestures, 10 per page; both kinds are answered by the
 * activity's favorityCallback.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class DoctorFavorityPullListener implements PullRefreshListener {

    final DoctorFavorityActivity activity;

    DoctorFavorityPullListener(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullRefreshView refreshView) {
        // false tells the callback to reload from page 1 and rebuild the stored favorites.
        activity.refreshing = false;
        activity.favorityListLoader.listFavoriteProviders(activity.favorityCallback, 1,
                10);
    }

    @Override
    public void onLoadMore(PullRefreshView refreshView) {
        // true tells the callback to append page pageIndex + 1.
        activity.refreshing = true;
        activity.favorityListLoader.listFavoriteProviders(activity.favorityCallback,
                activity.pageIndex + 1, 10);
    }

}
