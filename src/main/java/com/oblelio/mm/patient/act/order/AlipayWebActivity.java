/*
 * Runs an Alipay web payment for an order handed over in the launching intent. onCreate reads the
 * extras and builds the payment URL, then sets up the WebView and loads that URL. readIntentExtras
 * must run before initWebView because the PayWebViewClient is built with payUrl. Page loading,
 * progress and network errors are handled by PayWebViewClient, which is given the progress bar,
 * the error layout and the AlipayWebCallback listener.
 */
package com.oblelio.mm.patient.act.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.UserActionListener;
import com.oblelio.mm.common.web.JsWebChromeClient;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.widget.CommonTitle;

/**
 * 支付宝 Web支付流程的Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class AlipayWebActivity extends BaseActivity {

	WebView webView;

	private View networkErrorLayout;
	private View progressBar;
	private PayWebViewClient webClient;
	private JsWebChromeClient chromeClient;

	String payUrl;

	private Order payOrder;
	private String payOrderPrice;
	private String payOrderName;
	private boolean useBalance;


	/**
	 * Built as a field initializer, so it exists as soon as the activity is constructed and is
	 * already set when initWebView passes it to PayWebViewClient during onCreate.
	 */
	UserActionListener listener = new AlipayWebCallback(this);


	// 获取外部提供的数据
	private void readIntentExtras() {

		payOrder = (Order) getIntent().getSerializableExtra("payOrder");
		payOrderPrice = getIntent().getStringExtra("payOrderPrice");
		payOrderName = getIntent().getStringExtra("payOrderName");
		useBalance = getIntent().getBooleanExtra("payOrderBalance", false);

		if (payOrder == null) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		} else {
			// The URL joins the server base, the order id and the balance flag as 1 or 0. For
			// example, order id A1 with useBalance true gives base +
			// "/pay/aliweb?orderNum=A1&useBalance=1".
			payUrl = ServerConfig.getBaseUrl() + "/pay/aliweb" + "?orderNum="
					+ payOrder.getOrderId() + "&useBalance="
					+ (useBalance ? "1" : "0");
		}
	}

	private void initWebView() {
		initTitleBar();

		webView = (WebView) findViewById(R.id.webview);
		progressBar = findViewById(R.id.progress_bar);
		networkErrorLayout = findViewById(R.id.network_error_layout);
		// JavaScript is switched on because the payment page is loaded into this WebView and
		// relies on it.
		webView.getSettings().setJavaScriptEnabled(true);

		// 不保存密码和表单内容
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);

		// 设置页面客户端
		webClient = new PayWebViewClient(webView, payUrl, progressBar,
				networkErrorLayout, listener);
		webView.setWebViewClient(webClient);
		chromeClient = new JsWebChromeClient();
		webView.setWebChromeClient(chromeClient);
	}

	private void initTitleBar() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new AlipayWebClickListener(this));
	}

	private void loadPayUrl() {
		webView.loadUrl(payUrl);
	}

	// 初始化Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);

		readIntentExtras();

		initWebView();

		loadPayUrl();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
