/*
 * Runs the pay page in a WebView and reports the outcome to a UserActionListener. It loads the
 * given URL at construction and registers PayResultJsInterface as window.demo. A start on the
 * interrupt URL reports false, and a finish on the callback URL asks the page script to pass its
 * body to that interface, which reports the result. The timeout callback reads loadFailed and
 * pageFinished, and the error view doubles as a retry button.
 */
package com.oblelio.mm.patient.act.order;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.callback.UserActionListener;

public class PayWebViewClient extends WebViewClient implements View.OnClickListener {

	private String url;
	WebView webView;
	View loadingView;
	View errorView;

	UserActionListener resultListener;

	CountdownListener timer = new PayWebTimeoutCallback(this);

	boolean loadFailed;
	boolean pageFinished;
	/**
	 * Set only while the callback page is showing; volatile so PayResultJsInterface sees the
	 * latest value.
	 */
	volatile boolean payCallbackPage;

	public PayWebViewClient(WebView webView, String url, View loadingView,
			View errorView, UserActionListener resultListener) {
		this.webView = webView;
		this.loadingView = loadingView;
		this.url = url;
		this.errorView = errorView;
		this.resultListener = resultListener;

		loadFailed = false;
		errorView.setOnClickListener(this);
		if (url != null) {
			this.webView.loadUrl(url);
		}

		this.webView.addJavascriptInterface(new PayResultJsInterface(this),
				"demo");
	}

	@Override
	public void onClick(View v) {
		Logger.debug("DefaultWebViewClient", "DefaultWebViewClient->onClick,url="+url);
		// Retry reloads the last started URL, or asks the listener to refresh when there is none.
		loadFailed = false;
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if (url != null) {
			webView.loadUrl(url);
		} else if (resultListener != null) {
			resultListener.onRefresh();
		}
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		Logger.debug("DefaultWebViewClient", "DefaultWebViewClient->onPageFinished,url:" + url);

		loadingView.setVisibility(View.GONE);
		pageFinished=true;
		// On the pay callback page, hand the page content to the JS interface to read the result
		if (url.startsWith(ServerConfig.getBaseUrl() + "/callback/aliweb")
				|| url.startsWith(ServerConfig.getBaseUrl().replace("https",
						"http")
						+ "/callback/aliweb")) {
			payCallbackPage = true;
			webview.loadUrl("javascript:window.demo.getPayResult("
					+ "document.body.innerHTML)");
		}
	}

	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug("DefaultWebViewClient", "DefaultWebViewClient->onPageStarted,url:" + url);
		pageFinished = false;
		payCallbackPage = false;
		// Remembered so that a retry from the error view reloads this page.
		this.url = url;
		//网页版支付调转时
		if (url.equals(ServerConfig.getBaseUrl() + "/interrupt/aliweb")
				|| url.equals(ServerConfig.getBaseUrl().replace("https",
						"http")
						+ "/interrupt/aliweb")) {
			resultListener.onResult(false);
			// The interrupt page is not shown; loading stops right after the result is reported.
			webView.stopLoading();
		}

		// Show loading while the pay page loads
		if(this.url.contains(ServerConfig.getBaseUrl()+ "/pay/aliweb?orderNum=")){
			loadingView.setVisibility(View.VISIBLE);
		}

		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.debug("DefaultWebViewClient", "DefaultWebViewClient->onReceivedError");

		// Also lets the timeout callback see the failure.
		loadFailed = true;
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancels the load on any certificate error, without showing the error view.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("DefaultWebViewClient", "DefaultWebViewClient->shouldOverrideUrlLoading,url:" + url);
		pageFinished = false;
		
		// Every link loads in this same WebView, and clearing pageFinished lets the timeout treat
		// the page as still loading.
		view.loadUrl(url);

		return true;
	}
}
