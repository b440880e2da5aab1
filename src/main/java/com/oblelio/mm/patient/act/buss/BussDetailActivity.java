/*
 * Shows one service item passed in the launching Intent: its text lines, its icon, either a
 * process panel or a priced company panel, and three tabs of detail rows, then starts ordering.
 * initData parses the Intent extras, initViews finds the views and bindData fills them, and
 * onCreate runs them in that order, stopping after initData if no item arrived. refreshTabs
 * redraws the detail list for selectedTab. buy either returns price and time to the caller or
 * fires three requests, each reporting to its own callback field. createOrder opens
 * CreateOrderActivity under request code 4104, and its result either closes this screen or clears
 * the pending flags.
 */
package com.oblelio.mm.patient.act.buss;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.BussListMode;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.api.ContactList;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.OrderLimitRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.BaseListView;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BussDetailActivity extends BaseActivity{

	/**项目详情按钮响应*/
	DebouncedClickListener clickListener = new BussDetailClickListener(this);
	/**查询账户余额*/
	ObjectCallback balanceCallback = new BussDetailLoginCallback(this);
	/**预约购买请求*/
	ObjectCallback orderCallback = new BussDetailBuyCallback(this);
	/** 联系人请求 */
	ObjectCallback detailCallback = new BussDetailProfileCallback(this);
	
	
	/**
	 * These flags are set to false in initData and go back to false when CreateOrderActivity
	 * returns without RESULT_OK.
	 */
	boolean orderPending;
	boolean payPending;
	boolean refundPending;
	/**Tab ID*/
	int selectedTab;
	
	/**选中的服务详情*/
	private PatientInfo business;
	/**服务费用*/
	private int bussMoney;
	/**预约时间*/
	private String orderTime;
	/**信息来源*/
	private BussListMode sourceType;

	
	private TextView firstLineView;
	private TextView secondLineView;
	private TextView thirdLineView;

	/**项目服务介绍 -- 方案流程*/
	private TextView activityView;
	private ScrollView scrollView;
	/**项目流程或机构联系方式*/
	private View processView, companyView;
	/**交付款方式*/
	private View payPriceView;
	/**应付金额*/
	private TextView totalPriceView;
	/**项目服务详情项*/
	private TextView detailTip1View, detailTip2View, detailTip3View;
	/**是否选中*/
	private View tipDeliver1View, tipDeliver2View, tipDeliver3View;
	/**项目服务详情*/
	private BaseListView detailList;
	/**项目图标*/
	private ImageView iconView;
	/**立即购买*/
	private Button orderButton;
	/**项目服务详情Tab名称*/
	private ArrayList tabNames;
	/**项目服务简介内容*/
	private ArrayList tabContents;
	/**项目服务详情Adapter*/
	private BussDetailAdapter tabAdapter;
	/**图片加载器*/
	private ImageLoaderHelper imageLoader;
	/**预约服务*/
	private CouponList orderLoader;
	/**联系人*/
	private ContactList detailLoader;
	/**预约限制*/
	private OrderLimitRequest favLoader;

	
	
	/**
	 * 初始化项目详情数据
	 */
	private void initData() {
		orderPending = false;
		payPending = false;
		refundPending = false;
		orderLoader = new CouponList(this);//初始化请求-预约服务
		detailLoader = new ContactList(this);//初始化请求-预约服务--联系人信息
		favLoader = new OrderLimitRequest(this);//初始化请求-预约服务--预约详情
		imageLoader = new ImageLoaderHelper(this);
		// 获取项目信息
		sourceType = (BussListMode) getIntent().getSerializableExtra("sourceType");
		business = (PatientInfo) getIntent().getSerializableExtra("business");
		// A missing item can't be shown, so the screen closes as cancelled; onCreate checks
		// business again because returning here does not end onCreate.
		if (business == null) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
			return;
		}
		
		// The order time and the price kept in bussMoney come from the item's birthday and gender
		// fields; bussMoney is formatted by formatCentsOrInteger for display and is sent unchanged
		// with the order.
		orderTime = business.getBirthday();
		bussMoney = business.getGender();


		// 初始化项目服务简介信息
		try {
			tabNames = new ArrayList();
			tabContents = new ArrayList();
 			// The avatar field holds a JSON array of tabs, each with a name and a content string;
 			// a parse error stops the loop and keeps the tabs read so far.
 			JSONArray tabsList = new JSONArray(business.getAvatar());
 			for (int i=0;i<tabsList.length();i++){
 				JSONObject obj = tabsList.optJSONObject(i);
 				String content = obj.getString("content");
 				tabNames.add(obj.getString("name"));
				// Both && and ## end a row, and $$ becomes a line break inside a row, so
				// "a&&b$$c##d" turns into "a##b\nc##d" and then into the rows "a", "b\nc" and "d".
				content = content.replace("&&", "##");
				content = content.replace("$$", "\n");
				// 将字符串分割为字符数组
				String[] infos = content.split("##");
				// Each tab's rows are stored as a String[] at the same index as its name, and
				// refreshTabs casts them back to that type.
				tabContents.add(infos);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 默认选中第一项
		selectedTab = 0;
	}
	
	/**
	 * 初始化项目详情视图界面
	 */
	private void initViews() {
		// Every lookup here depends on the layout that onCreate sets before calling this method.
		initTitleBar();
		initDetailViews();
		
		iconView = (ImageView) findViewById(R.id.iconImg);
		firstLineView = (TextView) findViewById(R.id.firstLineTv);
		secondLineView = (TextView) findViewById(R.id.secondLineTv);
		thirdLineView = (TextView) findViewById(R.id.thirdLineTv);
		activityView = (TextView) findViewById(R.id.bussActTv);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		processView = findViewById(R.id.bussProcess);
		companyView = findViewById(R.id.companyView);
		payPriceView = findViewById(R.id.payPriceLy);
		totalPriceView = (TextView) findViewById(R.id.totalPriceTv);
		orderButton = (Button) findViewById(R.id.bussOrderBtn);
		
		// The order button, activity text and company panel share one debounced listener with the
		// tab headers.
		orderButton.setOnClickListener(clickListener);
		activityView.setOnClickListener(clickListener);
		companyView.setOnClickListener(clickListener);
	}

	/**
	 * 初始化头部Title栏
	 */
	private void initTitleBar() {
		CommonTitle titleBar = (CommonTitle) findViewById(R.id.title);
		titleBar.setLeftBtListener(new BussDetailButtonListener(this));
	}

	private void initDetailViews() {
		detailTip1View = (TextView) findViewById(R.id.detailTip1);
		detailTip2View = (TextView) findViewById(R.id.detailTip2);
		detailTip3View = (TextView) findViewById(R.id.detailTip3);
		tipDeliver1View = findViewById(R.id.tipDiliver1);
		tipDeliver2View = findViewById(R.id.tipDiliver2);
		tipDeliver3View = findViewById(R.id.tipDiliver3);
		detailList = (BaseListView) findViewById(R.id.detailLv);
		
		detailTip1View.setOnClickListener(clickListener);
		detailTip2View.setOnClickListener(clickListener);
		detailTip3View.setOnClickListener(clickListener);
	}
	
	/**
	 * 绑定项目信息
	 */
	private void bindData() {
		// Address "2" shows the process panel; any other value shows the company panel and the
		// price text, which is the formatted amount followed by the unit string. getAddress() must
		// not be null here.
		if (business.getAddress().equals("2")) {
			processView.setVisibility(View.VISIBLE);
			companyView.setVisibility(View.GONE);
		}
		else {
			processView.setVisibility(View.GONE);
			companyView.setVisibility(View.VISIBLE);
			
			totalPriceView.setText(NumberUtils.formatCentsOrInteger(bussMoney) + getString(R.string.msg_money_unit));
		}
		// The pay-price row is hidden in both cases.
		payPriceView.setVisibility(View.GONE);
		
		firstLineView.setText(business.getPhone());
		secondLineView.setText(business.getNickname());
		thirdLineView.setText(business.getIdCard());
		
		// Icons are cached under the storage path as _BUSS/<name>.a. If that file exists, it is
		// shown. Otherwise the URL in the zip code field is displayed and also downloaded to that
		// path for the next visit. With neither a file nor a URL, the icon view keeps whatever the
		// layout gives it.
		String filepath = FileUtils.getStoragePath(this) + "_BUSS/" + business.getName() + ".a";
		if (FileUtils.fileExists(filepath)) {
			imageLoader.displayLocalImage(iconView, filepath);
		}
		else if (!StringUtils.isEmpty(business.getZipCode())) {
			imageLoader.displayImage(iconView, business.getZipCode());
			
			ImageDownloadTask iconLoader = new ImageDownloadTask(business.getZipCode(), filepath, null);
			iconLoader.execute();
		}
		
		if (!StringUtils.isEmpty(business.getRemark())) {
			activityView.setVisibility(View.VISIBLE);
			activityView.setText(business.getRemark());
		}
		else {
			activityView.setVisibility(View.GONE);
		}
		
		// The three fixed headers read tabNames entries 0 to 2, so the item needs at least three
		// tabs.
		detailTip1View.setText((String) tabNames.get(0));
		detailTip2View.setText((String) tabNames.get(1));
		detailTip3View.setText((String) tabNames.get(2));
		refreshTabs();
		
		// Scrolls back to the top once all content has been filled in.
		scrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * 刷新Tab选中状态
	 */
	final void refreshTabs() {
		// 恢复默认Tab
		detailTip1View.setTextColor(getResources().getColor(R.color.common_text_default));
		// Every header gets the default text color and every indicator is hidden before the
		// selected one is shown.
		detailTip2View.setTextColor(getResources().getColor(R.color.common_text_default));
		detailTip3View.setTextColor(getResources().getColor(R.color.common_text_default));
		tipDeliver1View.setVisibility(View.INVISIBLE);
		tipDeliver2View.setVisibility(View.INVISIBLE);
		tipDeliver3View.setVisibility(View.INVISIBLE);
		
		// 选择当前默认Tab
		switch (selectedTab) {
		// Only the indicator for selectedTab becomes visible; an index outside 0 to 2 shows none.
		case 0:
			tipDeliver1View.setVisibility(View.VISIBLE);
			break;
		case 1:
			tipDeliver2View.setVisibility(View.VISIBLE);
			break;
		case 2:
			tipDeliver3View.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		// Each call builds a new adapter from the selected tab's rows, replacing what the list
		// showed before.
		tabAdapter = new BussDetailAdapter
				(BussDetailActivity.this, this, (String[]) tabContents.get(selectedTab));
		detailList.setAdapter(tabAdapter);
	}
	
	/**
	 * 呼叫服务热线
	 */
	final void callService() {
		String phone = "4001234567";
		// The number is used only if it passes the global format check. ACTION_DIAL opens the
		// dialer with the number filled in and does not place the call itself.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
			Intent phoneIntent = new Intent();
			phoneIntent.setAction(Intent.ACTION_DIAL);
			phoneIntent.setData(Uri.parse("tel:" + phone));
			startActivity(phoneIntent);
		}
	}
	
	/**
	 * 预约服务项目
	 */
	final void createOrder() {
		// 取消等待对话框
		dismissWaitingDialog();
		
		// Price, time and the item itself go to CreateOrderActivity, and request code 4104 ties
		// the answer to the matching case in onActivityResult.
		Intent intent = new Intent();
		intent.putExtra("orderBussMoney", bussMoney);
		intent.putExtra("orderTime", orderTime);
		intent.putExtra("orderBuss", business);
		intent.setClass(BussDetailActivity.this, CreateOrderActivity.class);
		startActivityForResult(intent, 4104);
	}
	
	/**
	 * 订购项目
	 */
	final void buy() {
		// Doctor订购
		if (sourceType == BussListMode.dr_buss_list) {
			// For a doctor's list, price and time go straight back to the caller with RESULT_OK
			// instead of ordering here.
			Intent intent = new Intent();
			intent.putExtra("orderBussMoney", bussMoney);
			intent.putExtra("orderTime", orderTime);
			finishWithResult(RESULT_OK,intent);
		}
		// 普通订购
		else {
			// The waiting dialog is shown once and three requests run together: available coupons
			// for this item with the fixed argument "1" report to balanceCallback, contacts report
			// to detailCallback, and order limits report to orderCallback. createOrder dismisses
			// this dialog.
			showWaitingDialog(false, "");
			orderLoader.listAvailableCoupons(balanceCallback, business.getName(), business.getAddress(), "1");
			//获取联系人
			detailLoader.listContacts(detailCallback);
			// 请求预约信息
			favLoader.request(orderCallback, business.getName());
		}
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 4104:
			// A placed order closes this screen with RESULT_OK as well; any other result keeps the
			// screen open and clears the pending flags.
			if (resultCode == RESULT_OK) {
				// 预约服务返回结果
				finishWithResult(RESULT_OK,null);
			}
			else {
				// 未预约
				orderPending = false;
				payPending = false;
				refundPending = false;
			}
			break;
		default:
			// 其他
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buss_detail_layout);



		// 初始化项目服务数据
		initData();
		// initData may already have called finishCanceled, and returning here skips view setup for
		// a missing item.
		if (business == null) {
			return;
		}
		// 初始化视图
		initViews();
		
		// 重新填写
		bindData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.b_2.b("ServDetailScreen");
		com.e.a.b_2.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.b_2.a("ServDetailScreen");
		com.e.a.b_2.b(this);
	}
}
