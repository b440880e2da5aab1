/*
 * Retry button handler for the pay screen. It counts attempts in the activity's pageIndex.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

/**
 * 重试回调，超过次数后结束页面;
 */
class OrderPayRetryCallback implements ButtonClickListener
{
    final OrderPayActivity activity;

    OrderPayRetryCallback(OrderPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final View v, final String tag) {
        // The check comes before the increment. Starting from 0, the request is resent six times,
        // and the seventh click finishes as cancelled.
        if (activity.pageIndex > 5) {
            activity.finishCanceled();
        } else {
            activity.pageIndex++;
                activity.showWaitingDialog(false, "");
            activity.orderHelper.request(activity.payListener, activity.orderNum);
        }
    }
}
