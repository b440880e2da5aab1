/*
 * Dialog button handler for the scan screen that closes the activity as canceled through
 * finishCanceled, whichever button and tag were clicked.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class QrcodeScanDialogCallback implements ButtonClickListener {
    final QrcodeScanActivity activity;

    QrcodeScanDialogCallback(QrcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view, String s) {
        activity.finishCanceled();
    }
}
