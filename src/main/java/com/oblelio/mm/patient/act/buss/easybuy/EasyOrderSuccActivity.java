/*
 * Shows a placed quick order with its doctor, price and coupon, and lets the user pay, change the
 * coupon, call the doctor or a hotline, cancel the order or leave a comment. readIntent takes the
 * order and doctor data passed by EasyOrderGenActivity, builds the request objects, picks a coupon
 * and starts the avatar download; bindData then sets the views from payStatus. Separate callback,
 * handler and listener objects hold this activity and use its package-level fields and methods.
 * Child screens return through onActivityResult by request code: 4130 coupon choice, 4105 payment
 * method, 4114 payment success and 4116 comment. Every onResume polls the order status again.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.buy.CouponSelectActivity;
import com.oblelio.mm.patient.act.order.OrderCommentActivity;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.api.BalanceRequest;
import com.oblelio.mm.patient.api.CancelCountRequest;
import com.oblelio.mm.patient.api.OrderCancelRequest;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.OrderStatusRequest2;
import com.oblelio.mm.patient.api.PayBillRequest;
import com.oblelio.mm.patient.api.TimecardPayment;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.model.ItemInfo;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.listener.ClickListener;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.IconTextView;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class EasyOrderSuccActivity extends BaseActivity {

	private CommonTitle titleBar;
	
	RoundImageView headerImg;
	
	private TextView drNameTv;
	private IconTextView callBtn;
	private TextView serviceScoreTv;
	private TextView serviceNumTv;
	private TextView couponNumTv;
	private TextView couponPromptTv;
	private TextView primePriceTv;
	private TextView preferentialPriceTv;
	private TextView payMoneyTv;
	private Button createBtn;
	private TextView arriveMinuteTv;
	private Button orderStateBtn;
	
	private View orderStateView;
	private View couponView;

	
	private View doctorStatusView1;
	private View doctorStatusView2;
	
	/**
	 * Patient info: its phone becomes payName, and a non-zero getGender value becomes price.
	 */
	PatientInfo serv;
	
	
	
	private Coupon coupon;
	
	
	private int couponCount;
	private int couponMoney;
	
	int payStatus;
	int servStatus;
	/** The last polled order status, and whether a poll has changed it. */
	int orderStatus;
	boolean statusChanged;
	/** The balance read by OrderPayCallback. */
	int balance;
	
	/**
	 * Amount formatted by NumberUtils.formatCentsOrInteger; it stays 0 when getGender gives 0.
	 */
	int price;
	
	/**
	 * -1 means no amount is known, and goPay does nothing then; loadCoupons sets it to price minus
	 * the coupon money.
	 */
	int payAmount = -1;
	
	String orderNum;
	private String drName;
	private String drScore;
	private int orderCount;
	String drCellNum;
	private String drAvatar;
	private String showtime;
	
	
	
	
	private Order order;
	private String provId;
	
	/**
	 * When set, leaving returns result code 1 instead of RESULT_OK.
	 */
	boolean serviceComplete;
	int pendingCode;
	
	String payName = null;
	
	
	/**
	 * Passed as "payOrderMore" to the payment screen.
	 */
	int moreAmount = -1;
	
	Handler handler = new OrderSuccHandler(this);
	
	DebouncedClickListener clickListener = new OrderSuccViewClickListener(this);
	
	
	OrderStatusRequest2 statusRequest;
	
	ObjectCallback createCallback = new OrderCreateCallback(this);
	
	
	ObjectCallback payCallback = new OrderPayCallback(this);
	
	
	ObjectCallback retryCallback = new OrderRetryCallback(this);
	
	
	ObjectCallback reloadCallback = new OrderReloadCallback(this);
	
	
	ObjectCallback cancelCallback = new CancelOrderCallback(this);
	
	
	ObjectCallback statusCallback = new OrderStatusCallback(this);
	
	
	ClickListener rightListener = new OrderSuccActionListener(this);
	
	
	ObjectCallback resultCallback = new OrderSuccResultCallback(this);	
	
	private void readIntent() {
		serv = (PatientInfo) getIntent().getSerializableExtra("easyBuyServ");
		showtime = getIntent().getStringExtra("easyBuyShowtime");
		orderNum = getIntent().getStringExtra("easyBuyOrderNum");
		
		servStatus = getIntent().getIntExtra("easyBuyServStatus", 0);
		payStatus = getIntent().getIntExtra("easyBuyPayStatus", 0);
		
		drName = getIntent().getStringExtra("easyBuyDrName");
		drCellNum = getIntent().getStringExtra("easyBuyDrCellNum");
		drScore = getIntent().getStringExtra("easyBuyDrScore");
		orderCount = getIntent().getIntExtra("easyBuyNumberOfOrder", 0);
		order = (Order) getIntent().getSerializableExtra("order");
		drAvatar = getIntent().getStringExtra("easyBuyDrAvatar");
		
		imageHelper = new ImageLoaderHelper(this);
		tempDir = FileUtils.getBaseDir(this) + "_EASYBUY/";
		// The avatar cache path is keyed by the doctor's phone: with drCellNum "123" it is the
		// base dir plus "_EASYBUY/123.a". It lies inside tempDir, so deleting tempDir removes it.
		imagePath = FileUtils.getBaseDir(this) + "_EASYBUY/" + drCellNum + ".a";
		// serv must be non-null here; without a phone, payName stays null and goPay does nothing.
		if(!StringUtils.isEmpty(serv.getPhone())){
			payName = serv.getPhone();
		}
		
		if(serv.getGender() != 0){
			price = serv.getGender();
		}
		
		
		cancelRequest = new OrderCancelRequest(this);
		
		statusRequest = new OrderStatusRequest2(this);
		payBillRequest = new PayBillRequest(this);
		balanceRequest = new BalanceRequest(this);
		cancelCountRequest = new CancelCountRequest(this);
		orderDetailRequest = new OrderDetailRequest(this);
		timecardPayment = new TimecardPayment(this);
		
		// Runs after price is set because the pay amount is derived from it; downloadDrAvatar
		// needs the imagePath set above.
		loadCoupons();
		downloadDrAvatar();
		
	}
	
	
	
	/**
	 * Same switch as bindData, but driven by the values passed in. 1 shows the completed title; 4
	 * shows the hotline only when the service status is not also 4; 8 shows the cancel text; any
	 * other value leaves the views as they are.
	 */
	void applyState(int status, int serviceStatus){
		switch(status){
		case 1:
			showComplete();
			couponView.setVisibility(View.VISIBLE);
			break;
		
		case 4:
			if(4 != serviceStatus){
				showHotline();
				couponView.setVisibility(View.GONE);
			}
			
			break;
		case 8:
			orderStateBtn.setText(R.string.msg_easy_buy_cancel);
			couponView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	final void dialPhone(String phone){
		// Only numbers that PhoneNumberUtils accepts as global are used, and others are ignored
		// without notice; ACTION_DIAL opens the dialer without placing the call.
		if(PhoneNumberUtils.isGlobalPhoneNumber(phone)){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
		}
	}
	
	private void initViews(){
		initTitle();
		headerImg = (RoundImageView) findViewById(R.id.drHeaderImg);
		drNameTv = (TextView) findViewById(R.id.drNameTv);
		
		callBtn = (IconTextView) findViewById(R.id.IconCallBtn);
		serviceScoreTv = (TextView) findViewById(R.id.serviceScore);
		
		serviceNumTv = (TextView) findViewById(R.id.serviceNum);
		couponNumTv = (TextView) findViewById(R.id.couponNumTv);
		
		couponPromptTv = (TextView) findViewById(R.id.couponPromptTv);
		primePriceTv = (TextView) findViewById(R.id.orderPrimePriceTv);
		
		preferentialPriceTv = (TextView) findViewById(R.id.preferentialPriceTv);
		payMoneyTv = (TextView) findViewById(R.id.payMoneyTv);
		
		createBtn = (Button) findViewById(R.id.createBtn);
		arriveMinuteTv = (TextView) findViewById(R.id.arriveMinuteTv);
		
		orderStateBtn = (Button) findViewById(R.id.orderStateBtn);
		
		orderStateView = findViewById(R.id.orderStateView);
		doctorStatusView1 = findViewById(R.id.doctorStatusView1);
		doctorStatusView2 = findViewById(R.id.doctorStatusView2);
		
		couponView = findViewById(R.id.couponView);
		
		// One debounced listener serves all four clickable views.
		createBtn.setOnClickListener(clickListener);
		couponView.setOnClickListener(clickListener);
		
		
		callBtn.setOnClickListener(clickListener);
		orderStateBtn.setOnClickListener(clickListener);
		
	}	
	
	

	
	// Builds the first cure item from the order detail and opens the comment screen
	void openCommentFromJson(String json) {
		try {
			// Without an order from the intent, a minimal one holding only orderNum is built.
			if(null == order){
				order = new Order();
				order.setOrderId(orderNum);
			}
			JSONObject succ = new JSONObject(json);
			
			JSONObject data = succ.getJSONObject("data");
			order.setServDuration(data.getString("duration"));
			provId = data.getString("provId");
			
			JSONArray cures = data.getJSONArray("cureItems");
			// Only the first cure item is used; an empty array throws JSONException and ends in
			// the catch below.
			JSONObject cure = cures.getJSONObject(0);
			
			ItemInfo orderCure = new ItemInfo();
			orderCure.setValue(cure.getString("id"));
			orderCure.setLabel(cure.getString("time"));
			// The int status is stored as text in the icon slot, so 2 becomes "2".
			orderCure.setIcon("" + cure.getInt("status"));
			orderCure.setLink(cure.getString("duration"));
			orderCure.setDesc(cure.getString("record"));
			orderCure.setExtra(cure.getString("name"));
			
			Intent intent = new Intent();
			intent.setClass(this, OrderCommentActivity.class);
			intent.putExtra("order", order);
			intent.putExtra("orderCureItem", orderCure);
			intent.putExtra("drId", provId);
			
			startActivityForResult(intent, 4116);
			
		} catch (JSONException e) {
			// A missing key or malformed JSON ends here: an error toast, then the screen closes as
			// canceled.
			e.printStackTrace();
			this.showToastRes(R.string.msg_system_error);
			finishCanceled();
		}
		
	}
	
	private void bindData(){
		switch(payStatus){
		case 1:
			showComplete();
			couponView.setVisibility(View.VISIBLE);
			break;
		case 4:
			couponView.setVisibility(View.GONE);
			showHotline();
			break;
		case 8:
			couponView.setVisibility(View.GONE);
			orderStateBtn.setText(R.string.msg_easy_buy_cancel);
			break;
		default:
			break;
		}
		// Shows the avatar only if it is already on disk; otherwise the download started in
		// readIntent is the source.
		if(FileUtils.fileExists(imagePath)){
			imageHelper.displayLocalImage(headerImg, imagePath);
		}
		drNameTv.setText(drName);
		serviceScoreTv.setText(drScore);
		serviceNumTv.setText("" + orderCount);
		
		bindPrices();
		
		// hasExtra is true even if the stored value is null, and EasyOrderGenActivity always puts
		// this extra, so the else branch applies only to launches that omit it.
		if(getIntent().hasExtra("easyBuyShowtime")){
			arriveMinuteTv.setText(showtime);
		}else{
			doctorStatusView1.setVisibility(View.VISIBLE);
			doctorStatusView2.setVisibility(View.GONE);
		}
	}
	
	private void initTitle(){
		titleBar = (CommonTitle)findViewById(R.id.title);
		titleBar.setTitleBackVisibility(true);
		titleBar.setLeftBtListener(new ClickListenerEasyBack(this));
	}
	
	final void goPay(){
		
		// Payment needs both an amount and a payer name; otherwise the tap does nothing.
		if(-1 == payAmount || StringUtils.isEmpty(payName)){
			return;
		}else{

			if(null == order){
				order = new Order();
				order.setOrderId(orderNum);
				// A fallback order gets service type "1", the same value goCoupon sends as
				// "orderBussType".
				order.setServType("1");
			}
			
			Intent intent = new Intent();
			intent.setClass(this, PayMethodActivity.class);
			intent.putExtra("payOrder", order);
			intent.putExtra("payOrderPrice", payAmount);
			intent.putExtra("payOrderMore", moreAmount);
			intent.putExtra("payOrderName", payName);
			// payName serves as both the name and the description.
			intent.putExtra("payOrderDesc", payName);
			intent.putExtra("payOrderType", PayType.easyBuy);
			startActivityForResult(intent, 4105);
		}
	}
	
	final void callHotline(){
		// Fixed hotline number, checked and dialed the same way as in dialPhone.
		String phone = "4000000000";
		if(PhoneNumberUtils.isGlobalPhoneNumber(phone)){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			this.startActivity(intent);
		}
	}
	
	
	
	final void goCoupon(){
		Intent intent = new Intent();
		intent.setClass(this, CouponSelectActivity.class);
		
		intent.putExtra("orderBuss", serv);
		intent.putExtra("orderBussType", "1");
		
		// Prefers the current coupon's id; otherwise couponId is sent, which is "-1" when no
		// coupon was found.
		if(null != coupon){
			if(!StringUtils.isEmpty(coupon.getCouponId())){
				intent.putExtra("orderCouponId", coupon.getCouponId());
			}else{
				intent.putExtra("orderCouponId", couponId);
			}
		}else{
			intent.putExtra("orderCouponId", couponId);
		}
		
		startActivityForResult(intent, 4130);
	}
	
	final void handleBack(){
		if(serviceComplete){
			// EasyOrderGenActivity accepts result 1 as success, just like RESULT_OK.
			finishWithResult(1, null);
		}else{
			finishWithResult(RESULT_OK, null);
		}
	}
	
	ImageLoaderHelper imageHelper;
	private String tempDir;
	String imagePath;

	
	// Downloads the doctor's avatar into the local cache if it is not there yet
	private void downloadDrAvatar(){
		if(!StringUtils.isEmpty(drAvatar)){
			// Skips the download when the file is already cached; the task writes to imagePath and
			// receives OrderSuccRefreshCallback.
			if(!FileUtils.fileExists(imagePath)){
				ImageDownloadTask task = new ImageDownloadTask(drAvatar, 
						imagePath
						, new OrderSuccRefreshCallback(this));
				task.execute();
			}
		}
	}

	final void goPaySucc(){
		
		Intent intent = new Intent();
		intent.setClass(this, PaySuccActivity.class);
		intent.putExtra("payOrderType", PayType.easyBuy);
		startActivityForResult(intent, 4114);
	}
	
	
	
	OrderCancelRequest cancelRequest;
	CancelCountRequest cancelCountRequest;
	
	
	final void cancelOrder(){
		// Marks the order "0" in OrderManager, removes the avatar cache directory and closes with
		// RESULT_OK.
		OrderManager.getInstance().updateOrderStatus(orderNum, "0");
		this.showToastRes(R.string.msg_order_cancel_succ);
		if(FileUtils.fileExists(tempDir)){
			FileUtils.deleteFile(tempDir);
		}
		finishWithResult(RESULT_OK, null);
	}
	
	private void showHotline(){
		orderStateBtn.setText(R.string.msg_easy_buy_hotline);
		orderStateView.setVisibility(View.VISIBLE);
	}
	
	
	private void showComplete(){
		// Completed state: a new title, the hotline moved to the title's right button, and the
		// order state area hidden.
		titleBar.setTitleText(R.string.title_easy_order_ser_complete);
		titleBar.setTitleRightText(R.string.msg_easy_buy_hotline);
		titleBar.setRightBtListener(rightListener);
		orderStateView.setVisibility(View.GONE);
	}
	
	
	private void loadCoupons(){
		// Takes the first entry of the used coupon list; for example, price 5000 with coupon money
		// 1000 gives payAmount 4000. With no coupon, couponId becomes "-1" and the full price is
		// due.
		ArrayList<Coupon> couponList = CouponDao.getInstance().getUsedCoupons();
		couponCount = couponList.size();
		if(couponCount > 0){
			coupon = couponList.get(0);
			couponId = coupon.getCouponId();
			couponMoney = coupon.getCouponMoney();
			payAmount = price - coupon.getCouponMoney();
		}else{
			coupon = null;
			couponId = "-1";
			couponMoney = 0;
			payAmount = price;
		}
	}
	
	
	
	
	private void bindPrices(){
		// The prompt and preferential texts both show the coupon money.
		primePriceTv.setText(NumberUtils.formatCentsOrInteger(price));
		payMoneyTv.setText(NumberUtils.formatCentsOrInteger(payAmount));
		if(couponCount > 0){
			couponNumTv.setText(String.format(getString(R.string.msg_buy_coupon_num), couponCount));
		}else{
			couponNumTv.setText(R.string.msg_buy_coupon_empty);
		}
		couponPromptTv.setText(NumberUtils.formatCentsOrInteger(couponMoney));
		preferentialPriceTv.setText(NumberUtils.formatCentsOrInteger(couponMoney));
	}
	
	
	
	
	PayBillRequest payBillRequest;
	
	BalanceRequest balanceRequest;
	
	
	private OrderDetailRequest orderDetailRequest;
	
	
	TimecardPayment timecardPayment;
	
	boolean resumed;
	
	
	
	String couponId;
	
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch(requestCode){
		
		case 4130:
			// A chosen id that CouponDao cannot resolve gives zero discount, so the full price is
			// due.
			if (resultCode == RESULT_OK && null != data) {
				couponId = data.getStringExtra("orderCouponId");
				coupon = CouponDao.getInstance().getCoupon(couponId);
				couponMoney = coupon != null ? coupon.getCouponMoney() : 0;
				payAmount = price - couponMoney;

				couponPromptTv.setText(NumberUtils.formatCentsOrInteger(couponMoney));
				preferentialPriceTv.setText(NumberUtils.formatCentsOrInteger(couponMoney));
				payMoneyTv.setText(NumberUtils.formatCentsOrInteger(payAmount));
			} else {
				// On a canceled or empty result, the coupon is reloaded from CouponDao and the
				// prices redrawn.
				loadCoupons();
				bindPrices();
			}
			break;
		case 4114:
			if(RESULT_OK == resultCode){
				// Shows the waiting dialog and reloads the order details; resultCallback receives
				// the reply.
				this.showWaitingDialog(false, null);
				this.orderDetailRequest.request(resultCallback, orderNum);
			}
			break;
		case 4105:
			if(RESULT_OK == resultCode){
				
				// goPay creates order when it is missing, so this branch runs after any payment
				// this screen started. It deletes the used coupon and stores order status "4" and
				// service status "3" locally.
				if(null != order){
					CouponDao.getInstance().deleteCoupon(coupon);
					
					
					OrderManager.getInstance().updateOrderStatus(order.getOrderId(), "4");
					OrderManager.getInstance().updateServStatus(order.getOrderId(), "3");
				}
				
				
				if(FileUtils.fileExists(tempDir)){
					FileUtils.deleteFile(tempDir);
				}
				this.showToast(this.getResources().getString(R.string.msg_pay_success));
				this.showWaitingDialog(false, null);
				this.orderDetailRequest.request(resultCallback, orderNum);
			}
			break;
		case 4116:
			// Closes with RESULT_OK whatever the comment screen returned.
			finishWithResult(RESULT_OK, null);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easy_order_succ_layout);
		
		readIntent();
		initViews();
		
		// bindData needs both the intent data and the found views, so it runs last.
		bindData();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelRequest.cancel(reloadCallback);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// resumed is true only between onResume and onPause.
		resumed = false;
	}



	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		
		
		// Polls the status on every resume, including each return from a child screen;
		// statusCallback receives the result.
		statusRequest.sendOrderStatus(this.statusCallback, orderNum);
	}

	
	

}
