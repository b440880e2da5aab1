/*
 * Pull handler for the health card list: a pull to refresh requests the card list again with
 * loadCallback, and load-more does nothing.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class HealthCardPullListener implements PullRefreshListener {

    final HealthCardActivity activity;

    HealthCardPullListener(HealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullRefreshView refreshView) {
        activity.cardListLoader.request(activity.loadCallback);
    }

    @Override
    public void onLoadMore(PullRefreshView refreshView) {
        // Do nothing.
    }

}
