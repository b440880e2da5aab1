/*
 * Receives the page body from the JavaScript call made in onPageFinished. It reports true or false
 * to resultListener when the text contains payResult=true or payResult=false; other calls do
 * nothing.
 */
package com.oblelio.mm.patient.act.order;

import android.webkit.JavascriptInterface;

/**
	 * JavaScript interface receiving the pay result from the page.
	 */
	class PayResultJsInterface {
		final PayWebViewClient webViewClient;
		PayResultJsInterface(PayWebViewClient webViewClient) {
			this.webViewClient = webViewClient;
		}

		@JavascriptInterface
		public void getPayResult(String pageHtml) {
			if (!webViewClient.payCallbackPage || pageHtml == null) {
				return;
			}
			if (pageHtml.contains("payResult=true")) {
				webViewClient.resultListener.onResult(true);
			} else if (pageHtml.contains("payResult=false")) {
				webViewClient.resultListener.onResult(false);
			}
		}
	}
