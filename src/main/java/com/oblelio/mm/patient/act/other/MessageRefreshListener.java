/*
 * Maps pull gestures to message page requests of 20. loaded is set first, so MessageListCallback
 * knows whether to replace the list (pull down, page 1) or append to it (pull up, pageIndex + 1).
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class MessageRefreshListener implements PullRefreshListener {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDown(PullRefreshView view) {
        activity.loaded = false;
        activity.readHandler.loadPage(activity.loadCallback, 1, 20);
    }

    @Override
    public void onPullUp(PullRefreshView view) {
        activity.loaded = true;
        activity.readHandler.loadPage(activity.loadCallback,
                activity.pageIndex + 1, 20);
    }
}
