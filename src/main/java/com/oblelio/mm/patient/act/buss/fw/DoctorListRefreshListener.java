/*
 * Turns pull gestures into doctor page requests with page size 10 and the fragment's shared
 * loadCallback. Pull-down clears refreshing and asks for page 1; pull-up sets refreshing and asks
 * for page + 1. The callback reads that flag to decide between replacing and appending.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class DoctorListRefreshListener implements PullRefreshListener {
    final DoctorListFragment2 owner;

    DoctorListRefreshListener(DoctorListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullRefreshView view) {
        owner.refreshing = false;
        owner.doctorRequest.listProviders(owner.loadCallback, "all", "", "", "1", "", "", 1, 10);
    }

    @Override
    public void onPullUpToRefresh(PullRefreshView view) {
        owner.refreshing = true;
        owner.doctorRequest.listProviders(owner.loadCallback, "all", "", "", "1", "", "", (owner.page + 1), 10);
    }
}
