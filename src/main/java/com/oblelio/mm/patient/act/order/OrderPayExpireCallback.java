/*
 * Handles OK on the payment-expired dialog. Through the countdown timer that opened it, it reaches
 * the activity, shows the waiting dialog and sends orderHelper the order number.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

/**
 * 超时确定回调
 */
class OrderPayExpireCallback implements ButtonClickListener
{
    final OrderPayCountdownTimer owner;

    OrderPayExpireCallback(OrderPayCountdownTimer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(final View v, final String tag) {
        owner.activity.showWaitingDialog(false, "");
        owner.activity.orderHelper.request(owner.activity.payListener, owner.activity.orderNum);
    }
}
