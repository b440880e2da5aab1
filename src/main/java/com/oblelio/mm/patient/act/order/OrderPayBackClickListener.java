/*
 * Back-button handler for the order pay screen. It always finishes the activity as cancelled, with
 * no confirmation and no request.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class OrderPayBackClickListener implements ClickListener
{
    final OrderPayActivity activity;

    OrderPayBackClickListener(OrderPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
