package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

/**
 * OK in the dialog showing scanned plain text: SinceActiveActivity closes as canceled.
 */
class ScanResultCallback implements ButtonClickListener {
    final SinceActiveActivity activity;

    ScanResultCallback(SinceActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View v, String etInput) {
        activity.finishCanceled();
    }
}
