/*
 * Click handler that, on any click, makes the AlipayWebActivity it was built with finish with
 * RESULT_CANCELED and no result data.
 */
package com.oblelio.mm.patient.act.order;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class AlipayWebClickListener implements ClickListener {
	final AlipayWebActivity activity;

	AlipayWebClickListener(AlipayWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.finishWithResult(Activity.RESULT_CANCELED, null);
	}
}
