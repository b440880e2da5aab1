/*
 * Routes debounced clicks on the order detail screen. The comment view acts according to the
 * service status. The plan view opens the item popup at the current index, and the doctor view
 * calls cancelOrder.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/**
 * 按钮点击;
 */
class OrderDetailViewClickHandler extends DebouncedClickListener
{
    final OrderDetailActivity activity;

    OrderDetailViewClickHandler(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.commentView:
                // Status 3 starts a comment and status 4 sends the cureTask request for the
                // current item. Any other status ignores the click.
                if (activity.servStatus == 3) {
                    activity.startComment(activity.currentIndex);
                }
                if (activity.servStatus == 4) {
                    activity.showWaitingDialog(false, "");
                    activity.cureTask.request(activity.closeListener, activity.cureItems.get(activity.currentIndex).getValue());
                }
                break;

            case R.id.planView:
                activity.popup.showList("", activity.cureItems, activity.currentIndex);
                break;

            case R.id.drView:
                activity.cancelOrder();
                break;
        }
    }
}
