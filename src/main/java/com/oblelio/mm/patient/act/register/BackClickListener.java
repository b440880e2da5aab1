package com.oblelio.mm.patient.act.register;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * Title back of the register / forgotten-password flow: one step back (see prevStep).
 */
class BackClickListener implements ClickListener {
    final RegisterActivity activity;

    BackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.prevStep();
    }
}
