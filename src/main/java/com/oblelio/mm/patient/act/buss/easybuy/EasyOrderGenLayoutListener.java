/*
 * Starts the rotate animation and the first step once the state layout has been laid out.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.ViewTreeObserver;

class EasyOrderGenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EasyOrderGenActivity activity;
    EasyOrderGenLayoutListener(EasyOrderGenActivity act) {
        this.activity = act;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the animations start on the first layout pass only, not on every later
        // one.
        activity.orderStateLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.startRotateAnimation();
        activity.animateStep();
    }
}
