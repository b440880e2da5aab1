/*
 * Click handler that leaves the health card screen by calling the activity's finishCanceled.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class HealthCardBackClickListener implements ClickListener {

    final HealthCardActivity activity;

    HealthCardBackClickListener(HealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }

}
