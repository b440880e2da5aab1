/*
 * Listens to the guide screen's animation; when it ends, it hides flyIcon and finishes the guide,
 * and start and repeat events are ignored.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;
import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {

    final GuideActivity activity;

    GuideAnimationListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing.
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // flyIcon is hidden before finishGuide runs.
        activity.flyIcon.setVisibility(View.GONE);
        activity.finishGuide();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing.
    }

}
