/*
 * Click handler for the health card detail screen that closes it as canceled through
 * finishCanceled, whichever view was clicked.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class HealthCardDetailClickListener implements ClickListener {
   final  HealthCardDetailActivity activity;

    HealthCardDetailClickListener(HealthCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
