/*
 * Countdown listener for PayWebViewClient. When time runs out and the page either failed or has
 * not finished loading, loading stops and the error view replaces the loading view; ticks are
 * ignored.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.CountdownListener;

	/**
	 * Callback of time-out.
	 */
	class PayWebTimeoutCallback implements CountdownListener {

		final PayWebViewClient webViewClient;

		PayWebTimeoutCallback(PayWebViewClient webViewClient) {
			this.webViewClient = webViewClient;
		}

		@Override
		public void onFinish() {
			if (webViewClient.loadFailed || (! webViewClient.pageFinished)) {
				webViewClient.webView.stopLoading();
				webViewClient.loadingView.setVisibility(View.GONE);
				webViewClient.errorView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
