/*
 * The title's back button closes WebViewActivity with RESULT_CANCELED and no result Intent,
 * whatever page the web view is showing.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class WebViewTitleBackListener implements ClickListener {
	final WebViewActivity activity;

	WebViewTitleBackListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult(Activity.RESULT_CANCELED, null);
	}
}
