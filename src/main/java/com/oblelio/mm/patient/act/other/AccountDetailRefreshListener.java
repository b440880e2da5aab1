/*
 * Turns pull gestures on the account detail list into requests for 20 items on the activity's
 * dataLoader. hasMore is set first so that loadCallback can tell a fresh load from an appended
 * page.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class AccountDetailRefreshListener implements PullRefreshListener {
   final  AccountDetailActivity activity;

    AccountDetailRefreshListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullRefreshView view) {
        activity.hasMore = false;
        activity.dataLoader.request(activity.loadCallback, 1, 20);
    }

    @Override
    public void onPullUp(PullRefreshView view) {
        activity.hasMore = true;
        // pageIndex + 1 asks for the page after the last one held, for example 3 when pageIndex is
        // 2.
        activity.dataLoader.request(activity.loadCallback, activity.pageIndex + 1, 20);
    }
}
