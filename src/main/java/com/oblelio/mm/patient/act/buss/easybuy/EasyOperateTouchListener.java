/*
 * Passes touches on the operate view to the activity's gestureDetector and reports them as
 * consumed. Touches on any other view are left unconsumed.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.MotionEvent;
import android.view.View;

import com.oblelio.mm.patient.R;

class EasyOperateTouchListener implements View.OnTouchListener {

	final EasyMainActivity activity;

	EasyOperateTouchListener(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		boolean consumed = false;
		if (view.getId() == R.id.easyOperateView) {
			activity.gestureDetector.onTouchEvent(ev);
			consumed = true;
		}
		return consumed;
	}
}
