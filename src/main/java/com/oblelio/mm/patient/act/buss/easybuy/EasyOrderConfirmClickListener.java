package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class EasyOrderConfirmClickListener implements ClickListener {

    final EasyOrderConfirmActivity activity;
    EasyOrderConfirmClickListener(EasyOrderConfirmActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        // Every click on the bound view submits the order, with no view id check.
        activity.submitOrder();
    }
}
