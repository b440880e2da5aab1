/*
 * Starts coupon list requests from pull gestures; both kinds are answered by the activity's
 * couponCallback, with 10 items per page.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshView;

class CouponInforPullListener implements PullRefreshListener {

    final CouponInforActivity activity;

    CouponInforPullListener(CouponInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullRefreshView refreshView) {
        // false marks a full reload of page 1, which the callback uses to clear and refill the
        // list.
        activity.refreshing = false;
        activity.couponLoader.listCoupons(activity.couponCallback, 1,
                10);
    }

    @Override
    public void onLoadMore(PullRefreshView refreshView) {
        activity.refreshing = true;
        // true marks load-more of the page after pageIndex, which the callback appends.
        activity.couponLoader.listCoupons(activity.couponCallback,
                activity.pageIndex + 1, 10);
    }

}
