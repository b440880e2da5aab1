/*
 * Back-button handler for the pay method screen. It does not finish directly but calls
 * confirmCancelPay.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class PayMethodBackClickListener implements ClickListener
{
    final PayMethodActivity activity;

    PayMethodBackClickListener(PayMethodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmCancelPay();
    }
}
