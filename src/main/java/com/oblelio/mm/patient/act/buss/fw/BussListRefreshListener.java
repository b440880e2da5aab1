/*
 * Forwards pull-down gestures on the grid to the fragment's service list request, whose result
 * goes to the shared loadCallback. Pull-up does nothing, because the fragment turns pull loading
 * off.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

/**
 * 下拉刷新回调
 */
class BussListRefreshListener implements PullRefreshListener {
    final BussListFragment owner;

    BussListRefreshListener(BussListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshView view) {
        owner.bussLoader.listServices(owner.loadCallback, "", "1", "", 0, 0);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshView view) {
    }
}
