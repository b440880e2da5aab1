package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * Title back of the change-password screen: closes it as canceled.
 */
class BackClickListener implements ClickListener {
    final ModifyPswActivity activity;

    BackClickListener(ModifyPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
