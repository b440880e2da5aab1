/*
 * Forwards a tap on a doctor list row to the activity's onDoctorItemClick. Only the row position
 * is passed; the view and bundle are ignored.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.patient.listener.ItemClickListener;

class DoctorSelectItemListener implements ItemClickListener {

    final DoctorSelectActivity activity;

    DoctorSelectItemListener(DoctorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int pos, View v, Bundle bundle) {
        activity.onDoctorItemClick(pos);
    }
}
