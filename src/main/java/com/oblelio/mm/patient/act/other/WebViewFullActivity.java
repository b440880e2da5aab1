/*
 * Shows a full-screen web page from the "webUrl" intent extra, with a back icon instead of a title
 * bar. onCreate reads the URL, configures the WebView and loads the page, in that order. The
 * WebView has JavaScript and DOM storage on, and saved passwords and form data off. It gets an
 * ErrorRetryWebViewClient, given the URL, the progress and error views and a callback holding this
 * activity, plus a JsWebChromeClient.
 */
package com.oblelio.mm.patient.act.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.UserActionListener;
import com.oblelio.mm.common.web.ErrorRetryWebViewClient;
import com.oblelio.mm.common.web.JsWebChromeClient;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFullActivity extends BaseActivity {

	WebView webView;
	private View progressBar, errorLayout;
	String url;
	
	private TextView backIcon;

	private ErrorRetryWebViewClient webClient;
	private JsWebChromeClient chromeClient;
 
	UserActionListener listener = new WebViewFullCallback(this);
	
	DebouncedClickListener backListener = new WebViewFullClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_full_layout);

		readIntent();
		initView();
		loadPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获取参数
	 */
	private void readIntent() {
		// url不转码
		url = getIntent().getStringExtra("webUrl");
	}

	/**
	 * 初始化布局
	 */
	@SuppressLint("JavascriptInterface")
	private void initView() {

		webView = (WebView) findViewById(R.id.webview);
		progressBar = findViewById(R.id.progress_bar);
		errorLayout = findViewById(R.id.network_error_layout);
		
		// The back icon is the screen's only on-screen navigation control, and its debounced
		// listener holds this activity.
		backIcon = (TextView) findViewById(R.id.backIcon);
		
		// 设置WebView属性
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	
		// The client gets the url here, before loadPage runs, so readIntent must run first.
		webClient = new ErrorRetryWebViewClient(webView, url, progressBar, errorLayout, listener);
		webView.setWebViewClient(webClient);
		
		chromeClient = new JsWebChromeClient();
		webView.setWebChromeClient(chromeClient);
		
		backIcon.setOnClickListener(backListener);
	}

	private void loadPage() {
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// result stays true when the back key is used to go back in page history.
		boolean result = true;

		// The back key steps through WebView history first, and reaches the default handling only
		// when there is no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
