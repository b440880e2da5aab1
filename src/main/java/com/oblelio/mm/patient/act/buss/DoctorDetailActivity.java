/*
 * Shows one service provider's profile, passed in the launching intent as a Message2 together with
 * two JSON service lists, and lets the patient pick a service, place an order, read or add
 * comments, toggle a favourite and share the page. onCreate runs initData, which reads the extras
 * and builds the API clients and adapter, and then runs initViews and bindData, which fill the
 * views and decide which ordering controls appear from the provider's count and the two lists.
 * openBussDetail shows the row at pendingSelect in BussDetailActivity. A successful result marks
 * that row selected and fires three parallel requests through loadServiceDetail, whose callbacks
 * are listener objects that hold this activity. Request codes 4099, 4103, 4104 and 4121 feed each
 * child activity's result back into the session, the selection, the ordering flags and the comment
 * view.
 */
package com.oblelio.mm.patient.act.buss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.BussListMode;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.act.other.DoctorCommentActivity;
import com.oblelio.mm.patient.adapter.BussAdapter;
import com.oblelio.mm.patient.adapter2.OrderingSelectPopup;
import com.oblelio.mm.patient.api.ContactList;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.FavoriteProviderUpdate;
import com.oblelio.mm.patient.api.OrderLimitRequest;
import com.oblelio.mm.patient.api.ServingDetail;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.parse.ServiceParser;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.RoundImageView;
import com.oblelio.mm.patient.wxapi.WxShareHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName DoctorDetailActivity
 * @Description 服务提供者详细
 *
 */
public class DoctorDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private View orderingView;
	private ListView serviceListView;
	private Button orderButton;
	private View buttonLayout;
	private View commentView;
	private View bussView;
	View wechatShareLayout;
	private View shareFriendView;
	private View shareGroupView;
	DrawerLayout drawerLayout;
	private RoundImageView headerImage;
	private TextView nameText;
	private TextView skillScoreText;
	private TextView serviceScoreText;
	private TextView timeScoreText;
	private TextView serviceAreaText;
	private TextView experienceText;
	private TextView commentCountText;
	private TextView commentNameText;
	private TextView commentContentText;
	private TextView commentTimeText;
	private View commentContentView;
	private TextView commentPromptText;
	TextView favIcon;
	CommonTitle titleBar;
	ScrollView contentScroll;
	BussAdapter serviceAdapter;

	/**
	 * Set in initData from the "doctor" extra and replaced when DoctorCommentActivity returns OK.
	 * When it is null the activity finishes before any view is bound.
	 */
	Message2 doctor = null; 
	UserInfo userSession; 
	
	private com.oblelio.mm.patient.api.CouponList favApi;
	com.oblelio.mm.patient.api.FavoriteProviderUpdate queryApi;
	private com.oblelio.mm.patient.api.ContactList commentApi;
	private OrderLimitRequest orderApi;
	com.oblelio.mm.patient.api.ServingDetail serviceApi;
	
	private ImageLoaderHelper imageLoader;
	
	/**
	 * Filled only from the "fwsTnBusses" extra. These rows are never listed; they only decide
	 * whether orderingView shows and whether the button bar is hidden.
	 */
	ArrayList tnServices;
	/**
	 * Backs serviceAdapter, so its indexes match the list rows that selectedPosition and
	 * pendingSelect point at.
	 */
	private ArrayList llfwServices;
	
	boolean isFavorite; //喜爱
	boolean hasComment; //是否评论
	
	/**
	 * -1 means no row is selected yet. Otherwise it is the one row whose default flag is true.
	 */
	private int selectedPosition = -1; //选中项的角标
	/**
	 * The row waiting on BussDetailActivity's result. The 4103 branch of onActivityResult always
	 * puts it back to -1.
	 */
	int pendingSelect = -1;
	
	String orderTime; //预约时间
	int orderMoney; //预约金额
	/**
	 * These three flags are cleared together in initData and again when CreateOrderActivity
	 * returns without RESULT_OK, so a new order attempt starts clean.
	 */
	boolean ordering;
	boolean submitting;
	boolean payRequested;
	private boolean canTnfw;
	
	com.oblelio.mm.patient.data.PatientInfo selectedService; // 已选中的服务
	
	com.oblelio.mm.patient.adapter2.OrderingSelectPopup panelHelper;
	String sourceType;
	
	String shareTitle;
	String shareDesc;
	String shareUrl;
	String imagePath; //用途：1）分享2）是否已下载
	com.oblelio.mm.patient.wxapi.WxShareHelper shareHelper;
	
	/**
	 * Parses a string of the form {"data":[...]} into PatientInfo objects. If the JSON breaks
	 * partway through, the items parsed before the error are still returned, and a malformed top
	 * level gives an empty list.
	 */
	private ArrayList parseServices(String result) {
		ArrayList services = new ArrayList();
		try {
			JSONObject json = new JSONObject(result);
			JSONArray array = json.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				PatientInfo service = new PatientInfo();
				service = ServiceParser.getInstance().parseService(this, obj);
				services.add(service);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return services;
		}
		return services;
	}
	
	/**
	 * Must run before initViews, because initTitleBar reads isFavorite and bindData reads the
	 * lists and the adapter. serviceCallback already exists here because field initializers run
	 * when the activity is constructed.
	 */
	private void initData() {
		userSession = UserManager.getInstance().queryUser();
		ordering = submitting = payRequested = false;
		favApi = new CouponList(this);
		commentApi = new ContactList(this);
		orderApi = new OrderLimitRequest(this);
		queryApi = new FavoriteProviderUpdate(this);
		serviceApi = new ServingDetail(this);
		imageLoader = new ImageLoaderHelper(this);
		tnServices = new ArrayList();
		llfwServices = new ArrayList();
		sourceType = getIntent().getStringExtra("sourceType");
		doctor = (Message2) getIntent().getSerializableExtra("doctor");
		String tnfw = getIntent().getStringExtra("fwsTnBusses");
		String llfw = getIntent().getStringExtra("fwsLlBusses");
		canTnfw = getIntent().getBooleanExtra("isCanTnfw", false);
		// With no provider, the activity reports a system error and finishes; onCreate then checks
		// doctor again and skips the view setup.
		if (doctor == null) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
			return;
		} else {
			isFavorite = NumberUtils.parseBoolean(doctor.getLevel());
			if (!StringUtils.isEmpty(tnfw)) {
				ArrayList services = parseServices(tnfw);
				tnServices.addAll(services);
			}
			if (!StringUtils.isEmpty(llfw)) {
				ArrayList services = parseServices(llfw);
				llfwServices.addAll(services);
			}
			// When neither list was supplied, the count is forced to 2, which is not 1. bindData
			// then takes its unavailable branch: it hides the services and disables the order
			// button with the leave text.
			if (StringUtils.isEmpty(tnfw) && StringUtils.isEmpty(llfw)) {
				doctor.setCount(2);
			}
			// The adapter shows only llfwServices.
			serviceAdapter = new BussAdapter(this, llfwServices, true, serviceCallback);
		}
		shareTitle = getResources().getString(R.string.msg_dr_info_share_title);
		shareDesc = String.format(getResources().getString(R.string.msg_dr_info_share_desc), doctor.getContent());
		shareUrl = doctor.getLabel();
		shareHelper = new WxShareHelper(this, getIntent(), null);
	}
	
	/**
	 * When the cached header image exists, sharing starts at once. Otherwise a waiting dialog is
	 * shown and the image is downloaded to imagePath first, with targetScene passed on to
	 * DoctorDetailRefreshListener.
	 */
	void share(int targetScene) {
		String desc = shareDesc;
		if (targetScene == 1) {
			// Only this share uses the title as the description.
			desc = shareTitle;
		}
		if (FileUtils.fileExists(imagePath)) {
			shareHelper.share(targetScene, imagePath, shareTitle, desc, shareUrl);
		} else {
			showWaitingDialog(false, null);
			new ImageDownloadTask(doctor.getCity(), imagePath, new DoctorDetailRefreshListener(this, targetScene)).execute();
		}
	}
	
	/**
	 * The views must be looked up here before bindData writes to them.
	 */
	private void initViews() {
		initTitleBar();
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerView);
		// Locked closed, so a swipe cannot open the share drawer; only code can open it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(drawerListener);
		wechatShareLayout = findViewById(R.id.wchatShareLayout);
		wechatShareLayout.setOnClickListener(clickListener);
		shareFriendView = findViewById(R.id.share2FriendView);
		shareGroupView = findViewById(R.id.share2GroupView);
		shareFriendView.setOnClickListener(clickListener);
		shareGroupView.setOnClickListener(clickListener);
		
		contentScroll = (ScrollView) findViewById(R.id.scrollView);
		
		headerImage = (RoundImageView) findViewById(R.id.drHeaderImg);
		nameText = (TextView) findViewById(R.id.drNameTv);
		skillScoreText = (TextView) findViewById(R.id.skillScore);
		serviceScoreText = (TextView) findViewById(R.id.serviceScore);
		timeScoreText = (TextView) findViewById(R.id.timeScore);
		serviceAreaText = (TextView) findViewById(R.id.drServiceAreaTv);
		experienceText = (TextView) findViewById(R.id.drExperienceTv);
		
		commentView = findViewById(R.id.commentView);
		commentCountText = (TextView) findViewById(R.id.commentNumTv);
		commentNameText = (TextView) findViewById(R.id.commentNameTv);
		commentContentText = (TextView) findViewById(R.id.commentConentTv);
		commentTimeText = (TextView) findViewById(R.id.commentTimeTv);
		commentContentView = findViewById(R.id.commentConentView);
		commentPromptText = (TextView) findViewById(R.id.commentPromptTv);
		
		orderingView = findViewById(R.id.tnOrderingView);
		bussView = findViewById(R.id.drBussView);
		serviceListView = (ListView) findViewById(R.id.dr_detail_llfw_list);
		orderButton = (Button) findViewById(R.id.drOrderBtn);
		buttonLayout = findViewById(R.id.btnLayout);
		
		commentView.setOnClickListener(clickListener);
		orderButton.setOnClickListener(clickListener);
		orderingView.setOnClickListener(clickListener);
		serviceListView.setOnItemClickListener(this);
		panelHelper = new OrderingSelectPopup(this, contentScroll, scrollCallback);
	}

	private void initTitleBar() {
		titleBar = (CommonTitle)findViewById(R.id.title);
		titleBar.setTitleText(R.string.title_doctor_detail);
		titleBar.setLeftBtListener(new DoctorDetailShareListener(this));
		int id = isFavorite ? R.color.color_red : R.color.color_white;
		favIcon = (TextView) findViewById(R.id.title_fav_icon);
		favIcon.setText(isFavorite ? R.string.icon_fav : R.string.icon_no_fav);
		favIcon.setTextColor(getResources().getColor(id));
		favIcon.setOnClickListener(clickListener);
		titleBar.setRightBtListener(new DoctorDetailOrderListener(this));
	}
	
	/**
	 * The image cache path is the storage dir plus "_DR/" plus the provider's title plus ".a".
	 * When no cached file exists and getCity is not empty, the remote image is displayed and also
	 * downloaded in the background to that path with no listener, so a later share can find it on
	 * disk.
	 */
	private void bindData() {
		imagePath = FileUtils.getStorageDir(this) + "_DR/" + doctor.getTitle() + ".a";
		if (FileUtils.fileExists(imagePath)) {
			imageLoader.displayLocalImage(headerImage, imagePath);
		} else if (!StringUtils.isEmpty(doctor.getCity())) {
			imageLoader.displayImage(headerImage, doctor.getCity());
			new ImageDownloadTask(doctor.getCity(), imagePath, null).execute();
		}
		nameText.setText(doctor.getContent());
		nameText.getPaint().setFakeBoldText(true);
		skillScoreText.setText(doctor.getName());
		serviceScoreText.setText(doctor.getType());
		timeScoreText.setText(doctor.getDesc());
		serviceAreaText.setText(doctor.getPrice());
		experienceText.setText(doctor.getScore());
		serviceListView.setAdapter(serviceAdapter);
		contentScroll.smoothScrollTo(0, 0);
		bindComment();
		// Only a count of exactly 1 allows ordering. In that case orderingView shows only when
		// canTnfw is true and tnServices is not empty. For example, canTnfw=true with 2 tn rows
		// and 0 llfw rows hides bussView and the whole button bar. canTnfw=false with 0 llfw rows
		// instead leaves a disabled leave button.
		if (doctor.getCount() != 1) {
			bussView.setVisibility(View.GONE);
			orderButton.setEnabled(false);
			orderButton.setText(R.string.btn_dr_leave);
			orderingView.setVisibility(View.GONE);
		} else {
			orderingView.setVisibility((canTnfw && tnServices.size() > 0) ? View.VISIBLE : View.GONE);
			if (llfwServices.size() == 0) {
				bussView.setVisibility(View.GONE);
				if (canTnfw && tnServices.size() > 0) {
					buttonLayout.setVisibility(View.GONE);
				} else {
					orderButton.setEnabled(false);
					orderButton.setText(R.string.btn_dr_leave);
				}
			}
		}
	}

	/**
	 * The count shown in parentheses comes from getPhone. getAddress holds one comment as JSON
	 * with nickName, commentStr and gmtCreate. If that JSON is malformed, the fields set before
	 * the failing key keep their new text and the rest keep their old text.
	 */
	private void bindComment() {
		commentCountText.setText("("+doctor.getPhone()+")");
		if (StringUtils.isEmpty(doctor.getAddress())) {
			hasComment = false;
			commentContentView.setVisibility(View.GONE);
			commentPromptText.setText(R.string.msg_dr_comment_empty);
		} else {
			hasComment = true;
			commentContentView.setVisibility(View.VISIBLE);
			commentPromptText.setText(R.string.msg_dr_comment_prompt);
			try {
				JSONObject json = new JSONObject(doctor.getAddress());
				commentNameText.setText(json.getString("nickName"));
				commentContentText.setText(json.getString("commentStr"));
				commentTimeText.setText(json.getString("gmtCreate"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Expects pendingSelect to be a valid row. The result comes back as request 4103.
	 */
	final void openBussDetail() {
		Intent intent = new Intent();
		intent.setClass(this, BussDetailActivity.class);
		intent.putExtra("business", serviceAdapter.getBussAt(pendingSelect));
		intent.putExtra("sourceType", BussListMode.dr_buss_list);
		this.startActivityForResult(intent, 4103);
	}

	
	/**
	 * Needs selectedService to be set; the 4103 branch of onActivityResult assigns it just before
	 * calling this. The three requests run in parallel, each with its own callback.
	 */
	final void loadServiceDetail() {
		showWaitingDialog(false, "");
		favApi.listAvailableCoupons(favCallback, selectedService.getName(), selectedService.getAddress(), "1");
		commentApi.listContacts(listCallback);
		orderApi.request(orderCallback, selectedService.getName());
	}
	
	/**
	 * With nothing selected, the user gets a toast and the page scrolls to its bottom. Otherwise
	 * the waiting dialog is closed, and the provider, the service, the amount and the time from
	 * BussDetailActivity are passed on under request 4104.
	 */
	final void goCreateOrder() {
		if (selectedService == null) {
			showToastRes(R.string.msg_dr_no_serv_select);
			contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
		} else {
			dismissWaitingDialog();
			Intent intent = new Intent();
			intent.setClass(this, CreateOrderActivity.class);
			intent.putExtra("doctor", doctor);
			intent.putExtra("orderBuss", selectedService);
			intent.putExtra("orderBussMoney", orderMoney);
			intent.putExtra("orderTime", orderTime);
			startActivityForResult(intent, 4104);
		}
	}
	
	final void goComment() {
		Intent intent = new Intent();
		intent.setClass(this, DoctorCommentActivity.class);
		intent.putExtra("doctor", doctor);
		startActivityForResult(intent, 4121);
	}
	
	final void animateShareButtons() {
		animateShare2Friend();
		animateShare2Group();
	}
	
	/**
	 * Each button grows from 0 to 1.1x around its centre over 500 ms with overshoot, and fillAfter
	 * keeps the final scale. The friend button starts at 100 ms and the group button at 300 ms, so
	 * the two pop 200 ms apart.
	 */
	private void animateShare2Friend() {
		ScaleAnimation anima = new ScaleAnimation(0, 1.1f, 0, 1.1f,
				Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anima.setInterpolator(new OvershootInterpolator());
		anima.setDuration(500);
		anima.setStartOffset(100);
		anima.setFillAfter(true);
		shareFriendView.setAnimation(anima);
		shareFriendView.postInvalidate();
		anima.start();
	}
	
	private void animateShare2Group() {
		ScaleAnimation anima = new ScaleAnimation(0, 1.1f, 0, 1.1f,
				Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anima.setInterpolator(new OvershootInterpolator());
		anima.setDuration(500);
		anima.setStartOffset(300);
		anima.setFillAfter(true);
		shareGroupView.setAnimation(anima);
		shareGroupView.postInvalidate();
		anima.start();
	}
	
	/**
	 * The repeat count here is Animation.RESTART, which evaluates to 1. With REVERSE mode, the
	 * icon grows to 1.5x over 500 ms and then shrinks back over another 500 ms.
	 */
	final void animateFavIcon() {
		ScaleAnimation anima = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f,
				Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anima.setInterpolator(new AccelerateDecelerateInterpolator());
		anima.setDuration(500);
		anima.setStartOffset(0);
		anima.setRepeatCount(Animation.RESTART);
		anima.setRepeatMode(Animation.REVERSE);
		favIcon.startAnimation(anima);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		// Key dispatch runs before onKeyDown, so an open share drawer takes back-press priority
		// over the popup and over finishing. The null checks cover the case where initViews never
		// ran.
		case KeyEvent.KEYCODE_BACK:
			if (drawerLayout != null && wechatShareLayout != null
				&& drawerLayout.isDrawerOpen(wechatShareLayout)) {
				drawerLayout.closeDrawer(wechatShareLayout);
				return true;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 4099:
			if (resultCode == RESULT_OK) {
				userSession = UserManager.getInstance().queryUser();
			}
			break;
		// The tapped row becomes selected before the intent is checked, so a RESULT_OK without
		// data still moves the selection but skips loadServiceDetail. A missing "orderBussMoney"
		// reads as 0.
		case 4103:
			if (resultCode == RESULT_OK) {
				if (selectedPosition >= 0) {
					((PatientInfo) llfwServices.get(selectedPosition)).setDefault(false);
				}
				((PatientInfo) llfwServices.get(pendingSelect)).setDefault(true);
				selectedPosition = pendingSelect;
				serviceAdapter.notifyDataSetChanged();
				selectedService = serviceAdapter.getBussAt(selectedPosition);
				if (intent == null) {
					showToastRes(R.string.msg_system_error);
					pendingSelect = -1;
					break;
				} else {
					orderMoney = intent.getIntExtra("orderBussMoney", 0);
					orderTime = intent.getStringExtra("orderTime");
					loadServiceDetail();
				}
			}
			pendingSelect = -1;
			break;
		// A successful order closes this screen with RESULT_OK. Any other result clears the
		// ordering flags so the user can retry.
		case 4104:
			if (resultCode == RESULT_OK) {
				finishWithResult(RESULT_OK, null);
			} else {
				ordering = submitting = payRequested = false;
			}
			break;
		case 4121:
			if (resultCode == RESULT_OK) {
				// Takes the updated provider from the returned intent and redraws only the comment
				// area.
				doctor = (Message2) intent.getSerializableExtra("doctor");
				bindComment();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_detail_layout);
		initData();
		if (doctor == null) {
			return;
		}
		initViews();
		bindData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,long arg3) {
		// Tapping the row that is already selected does nothing, so a selection can be moved but
		// not cleared by tapping. The old row's default flag is cleared first so that only one row
		// is flagged.
		if (selectedPosition != position) {
			//设选中
			if (selectedPosition >= 0) {
				serviceAdapter.getBussAt(selectedPosition).setDefault(false);
			}
			serviceAdapter.getBussAt(position).setDefault(true);
			selectedPosition = position;
			serviceAdapter.notifyDataSetChanged();
			selectedService = serviceAdapter.getBussAt(selectedPosition);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. It closes the ordering popup when the popup is showing and
		// otherwise finishes the activity as cancelled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (panelHelper.isPopupShowing()) {
				panelHelper.dismissPopup();
			} else {
				finishCanceled();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These listeners are created when the activity is constructed, before onCreate. Each holds
	 * this activity so it can call the package-private helpers and fields.
	 */
	DrawerLayout.DrawerListener drawerListener = new DoctorDetailDrawerListener(this);
	DebouncedClickListener clickListener = new DoctorDetailClickListener(this);
	
	ItemClickListener scrollCallback = new DoctorDetailItemListener(this);
	
	ItemClickListener serviceCallback = new BuyDoctorItemListener(this);

	ObjectCallback orderCallback = new DoctorCheckCallback(this);
	ObjectCallback favCallback = new PayStateCallback(this);
	ObjectCallback listCallback = new DoctorDetailLoadCallback(this);
	ObjectCallback queryCallback = new DoctorDetailFavCallback(this);
	ObjectCallback serviceCallback1 = new DoctorDetailServiceCallback(this);
	
	@Override
	protected void onPause() {
		super.onPause();
	    // The same screen label and this activity are passed to b_2, in the reverse order to the
	    // calls in onResume.
	    b_2.b("ProviderDetailScreen");
		b_2.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		b_2.a("ProviderDetailScreen");
		b_2.b(this);
	}
	
}
