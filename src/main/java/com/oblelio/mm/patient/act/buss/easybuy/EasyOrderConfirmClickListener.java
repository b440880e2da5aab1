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
        // The title's back: leaves as the hardware back does (RESULT_CANCELED, the map stays).
        activity.onBackPressed();
    }
}
