/*
 * Finishes the order detail activity. It returns result -1 when commentChanged is set, and
 * finishes as cancelled otherwise.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * 点击后结束页面，评论有变化时返回结果。
 */
class OrderDetailToggleClickListener implements ClickListener
{
    final OrderDetailActivity activity;

    OrderDetailToggleClickListener(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.commentChanged) {
            activity.finishWithResult(-1, null);
        } else {
            activity.finishCanceled();
        }
    }
}
