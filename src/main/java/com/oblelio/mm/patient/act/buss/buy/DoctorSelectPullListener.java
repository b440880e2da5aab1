/*
 * Starts the doctor list requests for pull-to-refresh and load-more, and sends both replies to the
 * same doctorListCallback. Each sets isLoadMore first so the callback knows whether to replace or
 * append. Refresh asks for page 1 and load-more for the page after activity.page, both ten rows
 * per page.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class DoctorSelectPullListener implements PullRefreshListener {

    final DoctorSelectActivity activity;

    DoctorSelectPullListener(DoctorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullRefreshView view) {
        activity.isLoadMore = false;
        activity.doctorListRequest.listProviders(activity.doctorListCallback, activity.areaId, activity.day + "", activity.hour + "", activity.servType, activity.serviceId, "", 1, 10);
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        activity.isLoadMore = true;
        activity.doctorListRequest.listProviders(activity.doctorListCallback, activity.areaId, activity.day + "", activity.hour + "", activity.servType, activity.serviceId, "", activity.page + 1, 10);
    }

}
