/*
 * Shows a web page whose URL and optional title come from the starting intent. readIntent has to
 * run before initView, because the title bar and the web client both read the fields it sets;
 * loadPage then loads the URL. The WebView has JavaScript and DOM storage on, and saved passwords
 * and form data off. An ErrorRetryWebViewClient is given the URL, the progress and error views,
 * and a reload callback that holds this activity.
 */
package com.oblelio.mm.patient.act.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.oblelio.mm.common.callback.UserActionListener;
import com.oblelio.mm.common.web.ErrorRetryWebViewClient;
import com.oblelio.mm.common.web.JsWebChromeClient;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.CommonTitle;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

	WebView webView;
	private String title;
	private View progressBar, errorLayout;

	String url;

	private ErrorRetryWebViewClient webClient;
	private JsWebChromeClient chromeClient;

	UserActionListener callback = new WebViewReloadCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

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

		// Either extra may be absent; a missing title hides the title bar, and a missing url
		// leaves the url field null.
		title = getIntent().getStringExtra("webTitle");
		// url不转码
		url = getIntent().getStringExtra("webUrl");
		
	}

	/**
	 * 初始化布局
	 */
	private void initView() {

		initTitle();

		webView = (WebView) findViewById(R.id.webview);
		progressBar = findViewById(R.id.progress_bar);
		errorLayout = findViewById(R.id.network_error_layout);
		
		// 设置WebView属性
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	
		// The client gets the same url that loadPage loads, along with the progress and error
		// views.
		webClient = new ErrorRetryWebViewClient(webView, url, progressBar, errorLayout, callback);
		webView.setWebViewClient(webClient);
		
		chromeClient = new JsWebChromeClient();
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {

		// 标题文字
		CommonTitle titleBar = (CommonTitle) findViewById(R.id.title);
		// A missing or empty title hides the whole bar, including its back button.
		if (StringUtils.isEmpty(title)) {
			titleBar.setVisibility(View.GONE);
		}
		else {
			titleBar.setVisibility(View.VISIBLE);
			titleBar.setTitleText(title);
		}

		// 返回按钮
		titleBar.setLeftBtListener(new WebViewTitleBackListener(this));
	}

	private void loadPage() {
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// result stays true when the back key is used to go back in page history.
		boolean result = true;

		// The back key steps through WebView history first, and reaches the activity's default
		// handling only when there is no page to go back to.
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
