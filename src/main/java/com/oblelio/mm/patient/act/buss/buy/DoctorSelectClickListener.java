/*
 * Passes any click on the doctor selection screen's top bar to the activity's onTopBarClick,
 * whichever view was clicked.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class DoctorSelectClickListener implements ClickListener {

    final DoctorSelectActivity activity;

    DoctorSelectClickListener(DoctorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTopBarClick();
    }

}
