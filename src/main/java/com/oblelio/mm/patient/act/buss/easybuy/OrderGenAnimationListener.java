/*
 * Chains the order animation steps. When one step ends it bumps the step counter, shifts the from
 * and to positions by the same delta, and asks the activity to run the next step.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.animation.Animation;

class OrderGenAnimationListener implements Animation.AnimationListener{

	final EasyOrderGenActivity activity;
	
	OrderGenAnimationListener(final EasyOrderGenActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		activity.animStep++;
		// Both ends move together, so 0 to 100 with delta 100 becomes 100 to 200.
		activity.translateFrom = activity.translateFrom + activity.translateDelta;
		activity.translateTo = activity.translateTo + activity.translateDelta;
		
		activity.animateStep();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public void onAnimationStart(Animation animation) {
	
	}

}
