/*
 * Lets the user choose how to pay an order and then runs that payment. initData reads the order
 * and amounts from the intent, splits the price into a balance part and an extra part, picks a
 * default payMethod, and builds AliPayController, wxApi and the request helpers. doPay dispatches
 * on payMethod to a web activity, AliPayController, a WeChat payment request or a balance request.
 * The success paths here end in onPaySuccess, which opens PaySuccActivity; its return under
 * request 4114 closes this screen with RESULT_OK. wxApi also delivers its requests and responses
 * to the two a(...) methods implemented here.
 */
package com.oblelio.mm.patient.act.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.NotifyPayRequest;
import com.oblelio.mm.patient.api.PayMethodRequest;
import com.oblelio.mm.patient.api.WechatPay;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.pay.alipay.AliPayController;
import com.oblelio.mm.patient.service.PushPayResultService;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.wxapi.WXPayEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式选择页面
 */
public class PayMethodActivity extends BaseActivity implements com.tencent.mm.sdk.g.b_2 {

	private View balancePayView;
	private View alipayView;
	private View alipayWebView;
	/**
	 * Passed through unchanged to PaySuccActivity.
	 */
	private PayType payType;
	private View wechatView;
	private TextView balanceTv;
	private TextView morePayTv;
	private Button payBtn;

	/** 订单对象 */
	Order order;
	String orderName;
	String orderDesc;
	int payPrice;
	int moreAmount;
	/**
	 * payableAmount is the part of payPrice covered by the balance, and moreAmount is the part
	 * paid through another channel. useBalance is true only when payableAmount is positive.
	 */
	int payableAmount;
	/**
	 * Holds one of the TYPE_ constants and drives both doPay and refreshMethodSelection.
	 */
	int payMethod;
	boolean useBalance;

	/** 支付帮助类 */
	PayMethodRequest payStatusHelper;
	private WechatPay balancePayHelper;
	private NotifyPayRequest morePayHelper;
	private com.tencent.mm.sdk.g.a_2 wxApi;

	/**
	 * When order is missing it shows a toast and calls finishCanceled without creating the helpers
	 * or wxApi.
	 */
	private void initData() {
		// 获取传递过来的数据
		order = (Order) getIntent().getSerializableExtra("payOrder");
		payPrice  = getIntent().getIntExtra("payOrderPrice", 0);
		moreAmount = getIntent().getIntExtra("payOrderMore", 0);
		orderName = getIntent().getStringExtra("payOrderName");
		orderDesc = getIntent().getStringExtra("payOrderDesc");
		payType = (PayType) getIntent().getSerializableExtra("payOrderType");
		// 判空
		if (order == null) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		} else {
			// Example: payPrice 4000 and moreAmount 1500 give payableAmount 2500, so useBalance is
			// true and payMethod is TYPE_ALIPAY_BALANCE. moreAmount 0 gives TYPE_MORE. moreAmount
			// 4000 or more leaves nothing for the balance and gives TYPE_ALIPAY.
			payableAmount = payPrice - moreAmount;
			useBalance = payableAmount > 0;
			if (useBalance) {
				if (moreAmount > 0) {
					payMethod = TYPE_ALIPAY_BALANCE;
				} else {
					payMethod = TYPE_MORE;
				}
			} else {
				payMethod = TYPE_ALIPAY;
			}
			// Created once, with PayMethodResultCallback receiving its results.
			if (aliPayController == null) {
				aliPayController = new AliPayController(this, new PayMethodResultCallback(this));
			}
			wxApi = com.tencent.mm.sdk.g.e.a(this, "wx_app_id_placeholder");
			// Hands the launching intent to wxApi with this activity as handler; onNewIntent does
			// the same for later intents.
			wxApi.a(getIntent(), this);
			balancePayHelper = new WechatPay(this);
			morePayHelper = new NotifyPayRequest(this);
			payStatusHelper = new PayMethodRequest(this);
		}
	}

	/**
	 * msg must be a JSON response whose data object has prepayid, noncestr, timestamp, sign and
	 * package. A missing key throws JSONException to the caller before anything is sent. After the
	 * filled request is sent, WXPayEntryActivity starts under request 4113.
	 */
	final void startWxPay(String msg) throws JSONException {
		wxApi.a("wx_app_id_placeholder");
		com.tencent.mm.sdk.f.a_2 request = new com.tencent.mm.sdk.f.a_2();

		JSONObject reqJson = new JSONObject(msg);
		reqJson = reqJson.optJSONObject("data");

		request.c = "wx_app_id_placeholder";
		request.d = "wx_mch_id_placeholder";

		request.e = reqJson.getString("prepayid");
		request.f = reqJson.getString("noncestr");
		request.g = reqJson.getString("timestamp");
		request.i = reqJson.getString("sign");
		request.h = reqJson.getString("package");
		wxApi.a(request);

		Intent intent = new Intent();
		intent.setClass(this, WXPayEntryActivity.class);
		startActivityForResult(intent, 4113);
	}

	/**
	 * When isWxPay is set it first starts the pay-result service, and every call in this file
	 * passes true. PaySuccActivity gets the payType and starts under request 4114.
	 */
	final void onPaySuccess(boolean isWxPay) {
		if (isWxPay) {
			startPayResultService();
		}
		Intent intent = new Intent();
		intent.setClass(this, PaySuccActivity.class);
		intent.putExtra("payOrderType", payType);
		startActivityForResult(intent, 4114);
	}

	private void initViews() {
		initTitle();
		balancePayView = findViewById(R.id.balancePayView);
		alipayView = findViewById(R.id.alipayView);
		alipayWebView = findViewById(R.id.alipayWebView);
		wechatView = findViewById(R.id.wChatView);
		balanceTv = (TextView) findViewById(R.id.balanceTv);
		morePayTv = (TextView) findViewById(R.id.morePayTv);
		payBtn = (Button) findViewById(R.id.payBtn);
		// 添加监听器
		balancePayView.setOnClickListener(listener);
		alipayView.setOnClickListener(listener);
		alipayWebView.setOnClickListener(listener);
		wechatView.setOnClickListener(listener);
		payBtn.setOnClickListener(listener);
	}

	private void initTitle() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new PayMethodBackClickListener(this));
	}

	/**
	 * Shows the balance part and the extra part. The Alipay row starts selected only when an extra
	 * amount is due.
	 */
	private void refreshPriceViews() {
		balanceTv.setText(NumberUtils.formatCentsOrInteger(
				payableAmount) + getString(R.string.msg_money_unit));
		morePayTv.setText(String.format(getString(R.string.msg_pay_more_money),
				NumberUtils.formatCentsOrInteger(moreAmount)));
		// 设置支付模式选择
		balancePayView.setSelected(useBalance);
		alipayView.setSelected(moreAmount > 0);
	}

	/** 刷新支付渠道选择视图 */
	final void refreshMethodSelection() {
		balancePayView.setSelected(useBalance);
		alipayView.setSelected(false);
		alipayWebView.setSelected(false);
		wechatView.setSelected(false);
		morePayTv.setText(String.format(getString(R.string.msg_pay_more_money),
				NumberUtils.formatCentsOrInteger(moreAmount)));
		switch (payMethod) {
		case TYPE_WEB:
		case TYPE_WEB_BALANCE:
			alipayWebView.setSelected(true);
			break;
		case TYPE_WECHAT:
		case TYPE_WECHAT_BALANCE:
			wechatView.setSelected(true);
			break;
		case TYPE_ALIPAY:
		case TYPE_ALIPAY_BALANCE:
			alipayView.setSelected(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Each _BALANCE code is its channel's code plus 30, and doPay and refreshMethodSelection
	 * handle the pair the same way.
	 */
	private final int TYPE_WEB = 0;
	private final int TYPE_ALIPAY = 1;
	private final int TYPE_WECHAT = 2;
	private final int TYPE_MORE = 3;

	private final int TYPE_WEB_BALANCE = 30;
	private final int TYPE_ALIPAY_BALANCE = 31;
	private final int TYPE_WECHAT_BALANCE = 32;

	/**
	 * commit writes the order id and payMethod to the orderInfor preferences before the service
	 * starts, so the service can read them.
	 */
	private void startPayResultService() {
		// 启动推送后台服务
		Context context = getApplicationContext();
		Intent intent = new Intent(context, PushPayResultService.class);
		SharedPreferences prefrence = getSharedPreferences("orderInfor", 0);
		SharedPreferences.Editor editor = prefrence.edit();
		editor.putString("orderId", order.getOrderId());
		// 获取支付类型
		editor.putString("payMethodType", "" + payMethod);
		editor.commit();
		startService(intent);
	}

	/**
	 * Only asks for confirmation; PayMethodConfirmCallback handles the answer.
	 */
	final void confirmCancelPay() {
		showOkCancelDialog(this, getString(R.string.msg_order_cancel_pay),
				null, new PayMethodConfirmCallback(this));
	}

	private AliPayController aliPayController = null;

	/** 请求支付 */
	final void doPay() {
		Intent intent = new Intent();
		switch (payMethod) {
		case TYPE_WEB_BALANCE:
		case TYPE_WEB:
			dismissWaitingDialog();
			intent.setClass(this, AlipayWebActivity.class);
			intent.putExtra("payOrderName", orderName);
			intent.putExtra("payOrder", order);
			// The web page receives moreAmount as a String, and payOrderBalance tells it whether
			// the balance is used.
			intent.putExtra("payOrderPrice", "" + moreAmount);
			intent.putExtra("payOrderBalance", useBalance);
			startActivityForResult(intent, 4112);
			break;
		case TYPE_ALIPAY_BALANCE:
		case TYPE_ALIPAY:
			dismissWaitingDialog();
			// Uses the same windows as OrderPayActivity's countdown: 60 minutes for service type
			// 3, otherwise 10.
			String orderMinute = "";
			if ("3".equals(order.getServType())) {
				orderMinute = "60";
			} else {
				orderMinute = "10";
			}
			aliPayController.pay(orderName, orderDesc,
					moreAmount, order.getOrderId(), orderMinute);
			break;
		case TYPE_WECHAT_BALANCE:
		case TYPE_WECHAT:
			// In the development environment the WeChat call is skipped and the payment is treated
			// as successful.
			if (ServerConfig.isDevEnv()) {
				// 开发者模式
				dismissWaitingDialog();
				onPaySuccess(true);
			} else {
				// 发送支付信息
				if (wxApi.a()) {
					balancePayHelper.payWechat(payCallback, order.getOrderId(), useBalance);
				} else {
					// 微信没安装
					dismissWaitingDialog();
					showToastRes(R.string.msg_pay_wx_no_installed);
				}
			}
			break;
			// 多余的额外补
		case TYPE_MORE:
			// payMethod is TYPE_MORE in this branch, so the request carries "3".
			morePayHelper.request(morePayCallback, order.getOrderId(), "" + payMethod);
			break;
		default:
			break;
		}
	}

	DebouncedClickListener listener = new PayMethodViewClickHandler(this);

	/**
	 * Reports RESULT_OK with an empty Intent, which OrderPayActivity treats as a completed payment
	 * under request 4105.
	 */
	private void finishWithResult() {
		finishWithResult(RESULT_OK, new Intent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Requests 4112 and 4113 are handled the same way: RESULT_OK goes to onPaySuccess, and
		// anything else shows a failure toast and stays on this screen.
		case 4112:
			if (resultCode == RESULT_OK) {
				onPaySuccess(true);
				break;
			}
			showToastRes(R.string.msg_buss_pay_fail);
			break;
		case 4113:
			if (resultCode == RESULT_OK) {
				onPaySuccess(true);
				break;
			}
			showToastRes(R.string.msg_buss_pay_fail);
			break;
		// Whatever PaySuccActivity returns, this screen closes with RESULT_OK.
		case 4114:
			finishWithResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_method_layout);
		// 初始化数据
		initData();
		initViews();
		refreshPriceViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through the cancel-payment confirmation instead of closing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmCancelPay();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 支付结果监听器 */
	ObjectCallback payCallback = new PayMethodUrlCallback(this);
	ObjectCallback morePayCallback = new PayMethodBalanceCallback(this);
	ObjectCallback wxPayCallback = new PayMethodCallback(this);

	@Override
	public void a(com.tencent.mm.sdk.d.a_2 req) {
		Logger.debug("Pay", "onReq1");
	}

	@Override
	public void a(com.tencent.mm.sdk.d.b_2 resp) {
		Logger.debug("Pay", "onResp2, errCode = " + resp.a);
		// Only a response whose code is 5 leads to onPaySuccess; other codes are just logged.
		if (resp.a() == 5) {
			onPaySuccess(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.debug("Pay", "onNewIntent");
		// setIntent keeps getIntent current before wxApi reads the new intent.
		setIntent(intent);
		wxApi.a(intent, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		b_2.b("PayMethodScreen");
		b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		b_2.a("PayMethodScreen");
		b_2.b(this);
	}
}
