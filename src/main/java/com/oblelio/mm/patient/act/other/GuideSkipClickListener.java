/*
 * Debounced skip handler for the guide: it flags the skip, cancels the countdown timer and starts
 * the rocket flight at once.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;

class GuideSkipClickListener extends DebouncedClickListener {

    final GuideActivity activity;

    GuideSkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.countingDown = true;
        activity.countDownTimer.cancel();
        activity.startRocketFly();
    }

}
