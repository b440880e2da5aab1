/*
 * Starts comment list requests for the current doctor, keyed by its title, from pull gestures;
 * each requests 20 comments per page, and all are answered by commentCallback.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class DoctorCommentPullListener implements PullRefreshListener {

    final DoctorCommentActivity activity;

    DoctorCommentPullListener(DoctorCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullRefreshView refreshView) {
        // loaded false makes the callback replace the list with page 1.
        activity.loaded = false;
        activity.commentLoader.listComments(activity.commentCallback,
                activity.doctor.getTitle(), 1, 20);
    }

    @Override
    public void onLoadMore(PullRefreshView refreshView) {
        // loaded true makes the callback append the next page.
        activity.loaded = true;
        activity.commentLoader.listComments(activity.commentCallback,
                activity.doctor.getTitle(), activity.pageIndex + 1,
                20);
    }

}
