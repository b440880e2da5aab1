/*
 * Runs when the user confirms cancelling on the order pay screen. It reaches the activity through
 * the click handler that opened the dialog, shows the waiting dialog and sends orderHelper the
 * order number.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

/**
 * 确定取消订单回调
 */
class OrderPayCancelConfirmCallback implements ButtonClickListener
{
    final OrderPayViewClickHandler owner;

    OrderPayCancelConfirmCallback(OrderPayViewClickHandler owner)
    {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(final View v, final String tag) {
        owner.activity.showWaitingDialog(false, "");
        owner.activity.orderHelper.request(owner.activity.payListener, owner.activity.orderNum);
    }
}
