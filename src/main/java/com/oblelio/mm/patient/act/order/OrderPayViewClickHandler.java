/*
 * Routes debounced clicks on the order pay screen. Pay sends two requests at once, the
 * service-cycle view calls showServiceCycle, and cancel asks for confirmation before
 * OrderPayCancelConfirmCallback sends the order request.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/**
 * 按钮点击;
 */
class OrderPayViewClickHandler extends DebouncedClickListener
{
    final OrderPayActivity activity;

    OrderPayViewClickHandler(OrderPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.payBtn:
                activity.showWaitingDialog(false, "");
                // Both requests go out back to back under one waiting dialog, so their replies may
                // arrive in either order.
                activity.payHelper.request(activity.cancelListener);
                activity.paySubmitHelper.request(activity.cycleListener, activity.orderNum);
                break;

            case R.id.servCycleView:
                activity.showServiceCycle();
                break;

            case R.id.cancelBtn:
                final String strMsg = activity.getString(R.string.msg_order_cancel_prompt);
                activity.showOkCancelDialog(activity, strMsg, null, new OrderPayCancelConfirmCallback(this));
                break;
        }
    }
}
