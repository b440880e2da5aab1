/*
 * Restarts the shared flip animation on the logo each time a run ends, so the flip loops. The
 * back-home view is shown once three runs have ended.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;
import android.view.animation.Animation;

class EasyOrderGenAnimationListener implements Animation.AnimationListener {

	final EasyOrderGenActivity activity;
	final FlipAnimation anim;

	EasyOrderGenAnimationListener(EasyOrderGenActivity act,
                                  FlipAnimation animation) {
		this.activity = act;
		this.anim = animation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		//do nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.animCount++;
		// Equality rather than >= makes the view change on the third end only; later ends leave it
		// as it is.
		if (activity.animCount == 3) {
			activity.backHomeView.setVisibility(View.VISIBLE);
		}
		activity.logoView.startAnimation(anim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		//do nothing
	}
}
