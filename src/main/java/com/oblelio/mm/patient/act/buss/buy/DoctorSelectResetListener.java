/*
 * Commits the pending doctor choice. pendingPos becomes selectedPos, then pendingPos is reset to
 * -1 so nothing stays pending, and updateSelection is called afterwards.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.patient.listener.DoctorSelectCallback;

class DoctorSelectResetListener implements DoctorSelectCallback {

    final DoctorSelectActivity activity;

    DoctorSelectResetListener(DoctorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(View v, Bundle bundle) {
        activity.selectedPos = activity.pendingPos;
        activity.pendingPos = -1;
        activity.updateSelection();
    }
}
