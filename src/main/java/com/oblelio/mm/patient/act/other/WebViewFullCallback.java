/*
 * Passes web page actions to the activity: a refresh reloads activity.url in the WebView, and a
 * call request opens the dialer with the number filled in. onResult does nothing.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.oblelio.mm.common.callback.UserActionListener;

class WebViewFullCallback implements UserActionListener {
	final WebViewFullActivity activity;

	WebViewFullCallback(WebViewFullActivity activity) {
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
		// Numbers that fail isGlobalPhoneNumber are dropped silently; ACTION_DIAL only fills in
		// the dialer and places no call.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			activity.startActivity(intent);
		}
	}
}
