/*
 * Click handler for the scan screen that finishes it with RESULT_CANCELED and no result data, for
 * any view it is attached to.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class QrcodeScanClickListener implements ClickListener {
   final  QrcodeScanActivity activity;

    QrcodeScanClickListener(QrcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(Activity.RESULT_CANCELED, null);
    }
}
