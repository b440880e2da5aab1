/*
 * Shows an unpaid order, counts down its payment deadline and hands payment over to
 * PayMethodActivity. onCreate runs initOrder, which reads the Order and the JSON order detail from
 * the launching intent, parses prices, contact and cure items and starts the countdown; initViews
 * and bindOrderData then fill the screen. One debounced click listener serves the pay, cancel,
 * cycle and title views, and several ObjectCallback fields hold this activity to receive request
 * results. startPay opens PayMethodActivity under request 4105, and a RESULT_OK return makes
 * onActivityResult update the stored order status by service type and close this screen with
 * RESULT_OK.
 */
package com.oblelio.mm.patient.act.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.timer.CallbackCountDownTimer;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter2.ConfirmListPopup;
import com.oblelio.mm.patient.api.BalanceRequest;
import com.oblelio.mm.patient.api.OrderCancelRequest;
import com.oblelio.mm.patient.api.OrderStatusRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付界面
 */
public class OrderPayActivity extends BaseActivity {

	private SimpleDateFormat dateFormat;
	/**
	 * Created only when enough time remains before the deadline; onDestroy cancels it and clears
	 * it.
	 */
	private CallbackCountDownTimer countDownTimer;
	/**
	 * 支付超时时间(分钟)
	 */
	private int payTimeoutMinutes = 10;

	// 头像
	private ImageLoaderHelper imageLoader;
	private RoundImageView headerImage;

	// 服务内容
	private TextView doctorNameTv;
	private TextView serviceNameTv;
	private TextView serviceTimeTv;
	private View serviceTimeView;
	private TextView serviceCycleTv;
	private View serviceCycleView;
	private ConfirmListPopup cycleDialog;

	// 支付金额
	private TextView totalMoneyTv;
	private TextView couponMoneyTv;
	private TextView realMoneyTv;

	// 患者信息
	private TextView nameTv;
	private TextView addrTv;
	private TextView descTv;
	private View descView;

	private Button payBtn;
	private Button cancelBtn;
	
	TextView countDownTv;

	private Order order;
	private String orderDetail;
	/**
	 * Display lines for the cure items, filled by parseOrderDetail and shown in the cycle popup
	 * and as a count in the cycle row.
	 */
	private ArrayList cureItems;

	int pageIndex;
	int lastIndex;

	OrderCancelRequest orderHelper;
	BalanceRequest payHelper;
	OrderStatusRequest paySubmitHelper;

	/** 订单信息 */
	String orderNum;
	private String contactName;
	private String contactAddress;
	private String note;
	private String createTime;
	private int price;
	private int discount;
	/**
	 * price and discount are read from the order detail as ints and shown through
	 * NumberUtils.formatCentsOrInteger; payAmount is price minus discount.
	 */
	private int payAmount;

	/**
	 * On a missing order, an empty detail or a parse error it shows a toast and calls
	 * finishCanceled. The early return leaves the timer unset, and onCreate repeats the null check
	 * before it binds data.
	 */
	private void initOrder() {
		pageIndex = 0;
		lastIndex = -1;
		orderHelper = new OrderCancelRequest(this);
		payHelper = new BalanceRequest(this);
		paySubmitHelper = new OrderStatusRequest(this);
		// createTime must be in this pattern, otherwise parse throws ParseException, which is
		// caught below.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		imageLoader = new ImageLoaderHelper(this);
		order = (Order) getIntent().getSerializableExtra("order");
		orderDetail = getIntent().getStringExtra("orderDetail");
		cureItems = new ArrayList();
		// 判空
		if (order == null || StringUtils.isEmpty(orderDetail)) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
			return;
		}
		// 类型
		if (order.getServType().equals("3")) {
			// Service type 3 gets a 60-minute payment window and every other type keeps 10
			// minutes. These match the orderMinute values PayMethodActivity passes to
			// AliPayController.
			payTimeoutMinutes = 60;
		}
		try {
			parseOrderDetail();
			// Example: price 5000 and discount 1000 give payAmount 4000.
			payAmount = price - discount;
			// 计算倒计时
			long curTime = Calendar.getInstance().getTime().getTime();
			// The deadline is the creation time plus the window. With a 10-minute window and an
			// order created 4 minutes ago, leftTime is about 360000 ms.
			long orderTime = dateFormat.parse(createTime).getTime()
			+ payTimeoutMinutes * 60000;
			long leftTime = orderTime - curTime;
			// Three seconds or less counts as expired, so no timer is started for a deadline that
			// would pass almost at once; the OK dialog's callback takes over instead.
			if (leftTime <= 3000) {
				showOkDialog(this, getString(R.string.msg_order_expire),
						new OrderPayRetryCallback(this));
			} else {
				// Ticks every 100 ms into countdownListener, which holds this activity.
				countDownTimer = new CallbackCountDownTimer(
						leftTime, 100, countdownListener);
				countDownTimer.start();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		} catch (JSONException e) {
			e.printStackTrace();
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		}
	}

	/**
	 * Reads the top-level data object. orderNum, price, createTime, contact, note and discount are
	 * required: getString, getInt and getJSONObject throw JSONException when a key is missing, and
	 * initOrder catches it. cureItems may be absent.
	 */
	private void parseOrderDetail() throws JSONException {
		JSONObject json = new JSONObject(orderDetail);
		json = json.optJSONObject("data");
		orderNum = json.getString("orderNum");
		price = json.getInt("price");
		createTime = json.getString("createTime");
		JSONObject contact = json.getJSONObject("contact");
		if (contact != null) {
			contactName = contact.getString("name");
			contactAddress = contact.getString("address");
		}
		note = json.getString("note");
		discount = json.getInt("discount");
		JSONArray items = json.optJSONArray("cureItems");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			cureItems.add(String.format("%02d", (i + 1))
					+ "、　" + item.getString("time"));
		}
	}

	/**
	 * Must run after setContentView, because it looks up views from the layout and attaches the
	 * shared listener.
	 */
	private void initViews() {
		initTitle();
		payBtn = (Button) findViewById(R.id.payBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		headerImage = (RoundImageView) findViewById(R.id.headerImg);
		countDownTv = (TextView) findViewById(R.id.orderCounDownTv);
		doctorNameTv = (TextView) findViewById(R.id.drNameTv);
		serviceNameTv = (TextView) findViewById(R.id.servNameTv);
		serviceTimeTv = (TextView) findViewById(R.id.servTimeTv);
		serviceTimeView = findViewById(R.id.servTimeView);
		serviceCycleTv = (TextView) findViewById(R.id.servCycleTv);
		serviceCycleView = findViewById(R.id.servCycleView);
		totalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
		couponMoneyTv = (TextView) findViewById(R.id.couponMoneyTv);
		realMoneyTv = (TextView) findViewById(R.id.realMoneyTv);
		nameTv = (TextView) findViewById(R.id.nameTv);
		addrTv = (TextView) findViewById(R.id.addrTv);
		descTv = (TextView) findViewById(R.id.descTv);
		descView = findViewById(R.id.descView);
		// The first child of the content frame is the root view that ConfirmListPopup is built on.
		View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		cycleDialog = new ConfirmListPopup(this, root);
		// 添加监听器
		payBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		serviceCycleView.setOnClickListener(listener);
	}

	private void initTitle() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new OrderPayBackClickListener(this));
		title.setOnClickListener(listener);
	}

	/**
	 * Reads the fields that parseOrderDetail filled, so it must run only after initOrder has
	 * succeeded.
	 */
	private void bindOrderData() {
		doctorNameTv.setText(order.getDrName());
		serviceNameTv.setText(order.getServName());
		serviceTimeTv.setText(order.getServTime());
		// Type 3 orders show a count of cure items in place of a single service time; three items
		// show "3" followed by the unit string.
		if (order.getServType().equals("3")) {
			serviceTimeView.setVisibility(View.GONE);
			serviceCycleView.setVisibility(View.VISIBLE);
			serviceCycleTv.setText(cureItems.size() + getString(R.string.msg_amount_unit));
		} else {
			serviceCycleView.setVisibility(View.GONE);
			serviceTimeView.setVisibility(View.VISIBLE);
		}
		totalMoneyTv.setText(NumberUtils.formatCentsOrInteger(price));
		// The discount is shown with a minus sign as a deduction.
		couponMoneyTv.setText("-" + NumberUtils.formatCentsOrInteger(discount));
		realMoneyTv.setText(NumberUtils.formatCentsOrInteger(payAmount));
		nameTv.setText(contactName);
		addrTv.setText(contactAddress);
		// An empty note hides the whole description row.
		if (StringUtils.isEmpty(note)) {
			descView.setVisibility(View.GONE);
		} else {
			descTv.setText(note);
			descView.setVisibility(View.VISIBLE);
		}
		// 判断是否缓存头像图片
		String imgPath = FileUtils.getCachePath(OrderPayActivity.this) +
		"_ORDER/" + order.getOrderId() + ".a";
		// The cache path is the cache directory plus "_ORDER/", the order id and ".a". A cached
		// file is shown directly; otherwise the remote avatar is shown and downloaded to that
		// path, so later visits load it locally. With neither a file nor a URL, the header image
		// is left untouched.
		if (FileUtils.exists(imgPath)) {
			imageLoader.displayLocalImage(headerImage, imgPath);
		} else if (!StringUtils.isEmpty(order.getDrAvatar())) {
			// 下载图片并缓存到本地
			imageLoader.displayImage(headerImage, order.getDrAvatar());
			ImageDownloadTask task = new ImageDownloadTask(
					order.getDrAvatar(), imgPath, null);
			task.execute();
		}
	}

	/**
	 * Reset to empty when the payment screen returns without RESULT_OK.
	 */
	String orderStatus = "";

	/** 余额数量 */
	int balanceAmount = -1;

	/**
	 * morePayAmount is the part of payAmount that balanceAmount does not cover. For example,
	 * payAmount 4000 with a balance of 2500 gives 1500, and a balance of 4000 or more gives 0.
	 */
	final void startPay() {
		// 需要支付的金额
		dismissWaitingDialog();
		int morePayAmount = 0;
		if (payAmount > balanceAmount) {
			morePayAmount = payAmount - balanceAmount;
		}
		Intent intent = new Intent();
		intent.setClass(OrderPayActivity.this, PayMethodActivity.class);
		intent.putExtra("payOrder", order);
		intent.putExtra("payOrderPrice", payAmount);
		intent.putExtra("payOrderMore", morePayAmount);
		intent.putExtra("payOrderName", order.getServName());
		intent.putExtra("payOrderDesc", order.getServName());
		// Service types 1 to 5 each map to a PayType. Any other type sends no payOrderType extra.
		if (order.getServType().equals("2")) {
			intent.putExtra("payOrderType", PayType.llfwPay);
		} else if (order.getServType().equals("1")) {
			intent.putExtra("payOrderType", PayType.tnfwPay);
		} else if (order.getServType().equals("3")) {
			intent.putExtra("payOrderType", PayType.planPay);
		} else if (order.getServType().equals("4")) {
			intent.putExtra("payOrderType", PayType.morePay);
		} else if (order.getServType().equals("5")) {
			intent.putExtra("payOrderType", PayType.activePay);
		}
		// Request code 4105 is matched in onActivityResult.
		startActivityForResult(intent, 4105);
	}

	/**
	 * Marks the local order status "0" through OrderManager, then closes with RESULT_OK so the
	 * caller sees that something changed.
	 */
	final void cancelOrder() {
		// 取消成功
		OrderManager.getInstance().updateOrderStatus(
				order.getOrderId(), "0");
		showToastRes(R.string.msg_order_cancel_succ);
		finishWithResult(RESULT_OK, null);
	}

	/**
	 * The popup title joins the prefix string, the item count and the unit string.
	 */
	final void showServiceCycle() {
		cycleDialog.showList(getString(R.string.msg_buy_serv_cycle)
				+ cureItems.size() + getString(R.string.msg_amount_unit), cureItems);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4105:
			// Only a RESULT_OK return updates the local order. Types 4, 5 and 7 set order status 4
			// and service status 3, type 3 sets order status 8, type 8 sets order status 4 and
			// service status 2, and any other type sets order status 2.
			if (resultCode == RESULT_OK) {
				// 按服务类型更新订单状态
				if (order.getServType().equals("4")
						|| order.getServType().equals("5")
						|| order.getServType().equals("7")) {
					OrderManager.getInstance().updateOrderStatus(
							order.getOrderId(), "4");
					OrderManager.getInstance().updateServStatus(
							order.getOrderId(), "3");
				} else if (order.getServType().equals("3")) {
					OrderManager.getInstance().updateOrderStatus(
							order.getOrderId(), "8");
				} else if (order.getServType().equals("8")) {
					OrderManager.getInstance().updateOrderStatus(
							order.getOrderId(), "4");
					OrderManager.getInstance().updateServStatus(
							order.getOrderId(), "2");
				} else {
					OrderManager.getInstance().updateOrderStatus(
							order.getOrderId(), "2");
				}
				finishWithResult(RESULT_OK, null);
			} else {
				// 回退
				orderStatus = "";
				// Returns both to their initial values before another attempt.
				balanceAmount = -1;
			}
			break;
		}
	}

	/**
	 * Shared by the pay and cancel buttons, the cycle row and the title.
	 */
	DebouncedClickListener listener = new OrderPayViewClickHandler(this);

	/**
	 * initViews runs even when initOrder has already finished the activity, so the guard below
	 * keeps bindOrderData from reading a null order or an unparsed detail.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_pay_layout);
		// 初始化
		initOrder();
		initViews();
		if (order == null || StringUtils.isEmpty(orderDetail)) {
			return;
		}
		bindOrderData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching countdownListener once this activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Back first closes an open cycle popup and consumes the key; otherwise the default handling
	 * applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击back按钮时关闭服务周期弹窗
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& cycleDialog != null && cycleDialog.isPopupShowing()) {
			cycleDialog.dismissPopup();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 回调监听器 */
	CountdownListener countdownListener = new OrderPayCountdownTimer(this);
	/**
	 * These are built when the activity is constructed, before onCreate, and each one holds this
	 * activity.
	 */
	ObjectCallback payListener = new OrderPayRequestCallback(this);
	ObjectCallback cancelListener = new OrderPayBalanceCallback(this);
	ObjectCallback cycleListener = new OrderPayStatusCallback(this);

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		b_2.b("OrderPayScreen");
		b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		b_2.a("OrderPayScreen");
		b_2.b(this);
	}
}
