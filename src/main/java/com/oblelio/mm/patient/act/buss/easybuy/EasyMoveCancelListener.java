/*
 * Cancel button of the far-move dialog: it closes the dialog and keeps the panned position,
 * refreshing its address and provider search.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class EasyMoveCancelListener implements ButtonClickListener {

    final EasyCameraChangeListener camera;
    EasyMoveCancelListener(EasyCameraChangeListener cam) {
        this.camera = cam;
    }

    @Override
    public void onButtonClick(View view, String name) {
        camera.activity.dismissAlertDialog();
        camera.refreshAddressText();
    }
}
