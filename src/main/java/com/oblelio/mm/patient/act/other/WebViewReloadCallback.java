/*
 * Reloads WebViewActivity's url into its web view when the user asks for a refresh; result and
 * call events are ignored.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.UserActionListener;

class WebViewReloadCallback implements UserActionListener {
	final WebViewActivity activity;

	WebViewReloadCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isSuccess) {
	}

	@Override
	public void onRefresh() {
		activity.webView.loadUrl(activity.url);
	}

	@Override
	public void onCall(String phone) {
	}
}
