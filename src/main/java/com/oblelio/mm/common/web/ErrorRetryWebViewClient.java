package com.oblelio.mm.common.web;

import android.view.View;
import android.webkit.WebView;

import com.oblelio.mm.common.callback.UserActionListener;
import com.oblelio.mm.patient.act.order.PayWebViewClient;

/**
 * The web client of the app's plain pages: PayWebViewClient's loading, error view and retry,
 * with tel: links handed to the listener's onCall.
 */
public class ErrorRetryWebViewClient extends PayWebViewClient {

	private final UserActionListener listener;

	public ErrorRetryWebViewClient(WebView webView, String url, View loadingView, View errorView,
			UserActionListener listener) {
		super(webView, url, loadingView, errorView, listener);
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			listener.onCall(url.substring(4));
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
