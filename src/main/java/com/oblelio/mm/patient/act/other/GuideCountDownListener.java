/*
 * Countdown listener for the guide screen that starts the rocket flight when the countdown ends,
 * unless a skip already did so.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.CountdownListener;

class GuideCountDownListener implements CountdownListener {

    final GuideActivity activity;

    GuideCountDownListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Do nothing.
    }

    @Override
    public void onFinish() {
        // GuideSkipClickListener sets countingDown to true and starts the flight itself, so this
        // check keeps the flight from starting twice.
        if (!activity.countingDown) {
            activity.startRocketFly();
        }
    }

}
