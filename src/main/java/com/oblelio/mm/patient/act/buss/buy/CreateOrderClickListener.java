/*
 * Forwards any click on the order screen's top bar to the activity's onTopBarClick, no matter
 * which view was clicked.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class CreateOrderClickListener implements ClickListener {

    final CreateOrderActivity activity;

    CreateOrderClickListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTopBarClick();
    }

}
