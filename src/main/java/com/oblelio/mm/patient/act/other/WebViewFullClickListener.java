/*
 * Any click on the attached view closes the full-screen web page with a cancel result.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;

class WebViewFullClickListener extends DebouncedClickListener {
	final WebViewFullActivity activity;

	WebViewFullClickListener(WebViewFullActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		activity.finishCanceled();
	}
}
