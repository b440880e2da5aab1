package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.OnViewClickListener;

/**
 * Back action of the card detail screen: finishes it as canceled.
 */
class HealthCardDetailClickListener implements OnViewClickListener {
   final  HealthCardDetailActivity activity;

    HealthCardDetailClickListener(HealthCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
