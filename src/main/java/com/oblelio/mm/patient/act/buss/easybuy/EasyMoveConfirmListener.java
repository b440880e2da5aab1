/*
 * Confirm button of the far-move dialog: it closes the dialog and calls moveToLocation, the same
 * action as the my-location button.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class EasyMoveConfirmListener implements ButtonClickListener {

    final EasyCameraChangeListener camera;
    EasyMoveConfirmListener(EasyCameraChangeListener cam) {
        this.camera = cam;
    }

    @Override
    public void onButtonClick(View view, String name) {
        camera.activity.dismissAlertDialog();
        camera.activity.moveToLocation();
    }
}
