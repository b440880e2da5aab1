package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * Back action of SinceActiveActivity's title: closes the scanner as canceled.
 */
class TitleBackListener implements ClickListener {
    final SinceActiveActivity activity;

    TitleBackListener(SinceActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
