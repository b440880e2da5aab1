/*
 * Click handler that leaves the favorite doctors screen through the activity's finishCanceled.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class DoctorFavorityClickListener implements ClickListener {

    final DoctorFavorityActivity activity;

    DoctorFavorityClickListener(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }

}
