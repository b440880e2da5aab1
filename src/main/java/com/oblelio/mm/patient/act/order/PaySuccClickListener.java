/*
 * Plain click listener that ends the order flow through PaySuccActivity.finishOrderFlow on any
 * click, without ConfirmButtonListener's debouncing.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * Finishes the order flow on click.
 */
class PaySuccClickListener implements ClickListener {

    final PaySuccActivity activity;

    PaySuccClickListener(PaySuccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishOrderFlow();
    }
}
