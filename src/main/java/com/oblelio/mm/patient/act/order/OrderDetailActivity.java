/*
 * Shows the detail of one order and lets the user comment on its sessions or open its provider.
 * initData reads an Order and its detail JSON from the launching intent, and parseOrder turns the
 * JSON into fields, a list of cure sessions and a table of step times. refreshViews(true) fills
 * every view once; refreshViews(false) redraws only the parts that depend on the order and service
 * status. Clicks and server answers go through a DebouncedClickListener and several ObjectCallback
 * objects built with this activity, which call back into its package-private methods. The comment
 * screen's result advances the current session or completes the service, and Back returns
 * RESULT_OK only when a comment changed.
 */
package com.oblelio.mm.patient.act.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.adapter2.PlanConfirmPopup;
import com.oblelio.mm.patient.api.CommentDetailRequest;
import com.oblelio.mm.patient.api.IsOrderForProviderRequest;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ServingServiceList;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.model.ItemInfo;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

	private TextView orderContactTv;
	private TextView orderAddrTv;

	private TextView servTimeTv;
	private View servTimeView;
	private View planView;
	
	private TextView servIndexTv;
	private TextView planServTimeTv;
	private TextView planTopLine;
	private TextView planBottomLine;
	
	private TextView servNameTv;
	private TextView servDurationTv;
	
	private TextView commentBtn;

	private View doctorView;
	private RoundImageView doctorHeaderImg;
	private TextView doctorNameTv;
	private TextView doctorPhoneTv;

	private TextView orderNumTv;
	private TextView orderTimeTv;
	private TextView totalMoneyTv;
	private TextView couponMoneyTv;
	private TextView payMoneyTv;
	
	private View statusView;
	private TextView statusPromptTv;
	private TextView statusTimeTv;
	/**
	 * Parallel arrays of four step views; the same index in each belongs to the same step of the
	 * status progress.
	 */
	private TextView[] statusTvs;
	private TextView[] smallRounds;
	private View[] bigRounds;
	private TextView[] statusLines;
	/**
	 * Four status steps joined by six connecting lines, two for each of the three gaps between
	 * steps.
	 */
	private final int statusTvCount = 4;
	private final int statusLineCount = 6;
	
	PlanConfirmPopup popup;

	/**
	 * One name array per step; a step's entry in the rounds table of showStatusProgress (0, 1 or
	 * 2) picks the name shown.
	 */
	private ArrayList<String[]> statusNames;
	/**
	 * Indexed by the progress number num (0 to 7) computed in showStatusProgress.
	 */
	private String[] prompts;

	private Order order;
	private String orderDetailJson;
	/**
	 * One ItemInfo per cure session, with fields reused: name is the 1-based position, value the
	 * id, label the time, icon the status, link the duration, desc the record and extra the name.
	 */
	ArrayList<ItemInfo> cureItems;
	/**
	 * Entry 0 is an empty placeholder so that entries 1 to 7 (ccTime to coTime) line up with num;
	 * num 0 therefore shows no time.
	 */
	private ArrayList<String> timeTexts;

	private String contactName;
	private String contactAddress;
	private String createTime;
	private String cancelTime;
	private int price;
	private int discount;
	private int orderStatus;
	private boolean hasPrev;
	private boolean hasNext;
	
	private String provId;
	int servStatus;
	/**
	 * selectedIndex is the session picked in the plan popup; currentIndex is the session whose
	 * time equals the order's service time, -1 until parseOrder finds one.
	 */
	int selectedIndex;
	int currentIndex;
	
	/**
	 * Decides whether Back finishes with RESULT_OK or as cancelled.
	 */
	boolean commentChanged;
	
	private ImageLoaderHelper imageLoader;
	
	Message2 doctor;
	
	/**
	 * openDoctorDetail goes on only when all three flags are true; a cancelled provider screen
	 * clears the two list flags and the lists so they are fetched again.
	 */
	boolean loadStarted;
	boolean llLoaded;
	boolean tnLoaded;
	String tnBusses;
	String llBusses;
	boolean canTnfw;

	/**
	 * Created in initData only when the order parsed; statusTask and serviceTask both list
	 * services, with type "1" and "2" respectively.
	 */
	private ServingServiceList statusTask;
	private ServingServiceList serviceTask;
	CommentDetailRequest cureTask;
	private ProviderDetail cancelTask;
	private IsOrderForProviderRequest appointmentTask;
	
	/**
	 * Read from the area preferences in initData, falling back to a default city string resource.
	 */
	private String cityCode = "";

	/**
	 * One listener shared by the comment button, the provider row and the plan row.
	 */
	DebouncedClickListener clickListener = new OrderDetailViewClickHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.order_detail_layout);
		
		// Views are looked up only after this, so a screen that initData has finished must return
		// before touching them.
		initData();
		// initData finishes the screen when it has no order or cannot parse its detail.
		if (isFinishing()) {
			return;
		}
		initViews();
		
		refreshViews(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		imageLoader = new ImageLoaderHelper(this);

		statusNames = new ArrayList<String[]>();
		statusNames.add(getResources().getStringArray(R.array.serv_status1));
		statusNames.add(getResources().getStringArray(R.array.serv_status2));
		statusNames.add(getResources().getStringArray(R.array.serv_status3));
		statusNames.add(getResources().getStringArray(R.array.serv_status4));
		prompts = getResources().getStringArray(R.array.serv_prompt);
		
		// Both extras are needed; without either the screen shows an error and finishes.
		order = (Order) getIntent().getSerializableExtra("order");
		orderDetailJson = getIntent().getStringExtra("orderDetail");
		
		commentChanged = false;
		
		// -1 lets parseOrder tell "no session matches" apart from the first session.
		currentIndex = -1;
		cityCode = this.getAreaInfoPrefs().getString("curCode", getString(R.string.msg_default_city_code));
		tnBusses = "";
		llBusses = "";
		llLoaded = false;
		tnLoaded = false;
		
		if (order != null && !StringUtils.isEmpty(orderDetailJson)) {
			parseOrder();
			
			cureTask = new CommentDetailRequest(this);
			statusTask = new ServingServiceList(this);
			serviceTask = new ServingServiceList(this);
			cancelTask = new ProviderDetail(this);
			appointmentTask = new IsOrderForProviderRequest(this);
		} else {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		}
	}

	private void initViews() {
		
		initTitle();

		statusView = findViewById(R.id.statusView);
		
		statusTvs = new TextView[statusTvCount];
		smallRounds = new TextView[statusTvCount];
		bigRounds = new View[statusTvCount];
		statusLines = new TextView[statusLineCount];
		
		statusTvs[0] = (TextView) findViewById(R.id.statusTv1);
		statusTvs[1] = (TextView) findViewById(R.id.statusTv2);
		statusTvs[2] = (TextView) findViewById(R.id.statusTv3);
		statusTvs[3] = (TextView) findViewById(R.id.statusTv4);
		
		smallRounds[0] = (TextView) findViewById(R.id.smallRound1);
		smallRounds[1] = (TextView) findViewById(R.id.smallRound2);
		smallRounds[2] = (TextView) findViewById(R.id.smallRound3);
		smallRounds[3] = (TextView) findViewById(R.id.smallRound4);
		
		bigRounds[0] = findViewById(R.id.bigRound1);
		bigRounds[1] = findViewById(R.id.bigRound2);
		bigRounds[2] = findViewById(R.id.bigRound3);
		bigRounds[3] = findViewById(R.id.bigRound4);
		
		statusLines[0] = (TextView) findViewById(R.id.statusLine1);
		statusLines[1] = (TextView) findViewById(R.id.statusLine2);
		statusLines[2] = (TextView) findViewById(R.id.statusLine3);
		statusLines[3] = (TextView) findViewById(R.id.statusLine4);
		statusLines[4] = (TextView) findViewById(R.id.statusLine5);
		statusLines[5] = (TextView) findViewById(R.id.statusLine6);
		
		statusPromptTv = (TextView) findViewById(R.id.statusPromptTv);
		statusTimeTv = (TextView) findViewById(R.id.statusTimeTv);

		orderContactTv = (TextView) findViewById(R.id.orderContactTv);
		orderAddrTv = (TextView) findViewById(R.id.orderAddrTv);
		
		servTimeTv = (TextView) findViewById(R.id.servTimeTv);
		servTimeView = findViewById(R.id.servTimeView);
		
		planView = findViewById(R.id.planView);
		servIndexTv = (TextView) findViewById(R.id.servIndexTv);
		planServTimeTv = (TextView) findViewById(R.id.planServTimeTv);
		planTopLine = (TextView) findViewById(R.id.planTopLine);
		planBottomLine = (TextView) findViewById(R.id.planBottomLine);
		
		servNameTv = (TextView) findViewById(R.id.servNameTv);
		servDurationTv = (TextView) findViewById(R.id.servDurationTv);
		
		commentBtn = (TextView) findViewById(R.id.commentView);

		doctorView = findViewById(R.id.drView);
		doctorHeaderImg = (RoundImageView) findViewById(R.id.drHeaderImg);
		doctorNameTv = (TextView) findViewById(R.id.drNameTv);
		doctorPhoneTv = (TextView) findViewById(R.id.drPhoneTv);

		orderNumTv = (TextView) findViewById(R.id.orderNumTv);
		orderTimeTv = (TextView) findViewById(R.id.orderTimeTv);
		totalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
		couponMoneyTv = (TextView) findViewById(R.id.couponMoneyTv);
		payMoneyTv = (TextView) findViewById(R.id.payMoneyTv);
		
		commentBtn.setOnClickListener(clickListener);
		doctorView.setOnClickListener(clickListener);
		planView.setOnClickListener(clickListener);
		
		// The popup is anchored to the root of the layout set in onCreate.
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		View parentView = contentView.getChildAt(0);
		popup = new PlanConfirmPopup(this, parentView, new PopupItemClickListener());
	}

	private void initTitle() {
		CommonTitle titleView = (CommonTitle) findViewById(R.id.title);
		titleView.setLeftBtListener(new OrderDetailToggleClickListener(this));
	}
	
	/**
	 * Splits on runs of '&' and, when there are exactly three parts, drops the first: "A&&B&&C"
	 * becomes "BC". Any other count of parts returns the text unchanged, and null or empty gives
	 * "".
	 */
	private String formatAddress(String address) {
		if (StringUtils.isEmpty(address)) {
			address = "";
		} else {
			String[] parts = Pattern.compile("[\\&\\&]+").split(address);
			if (parts.length == 3) {
				address = parts[1] + parts[2];
			}
		}
		return address;
	}
	
	private void parseOrder() {
		cureItems = new ArrayList<ItemInfo>();
		timeTexts = new ArrayList<String>();
		// Placeholder for num 0, kept so later indexes match the prompt table.
		timeTexts.add("");
		
		ItemInfo item;
		
		try {
			JSONObject jsonObj = new JSONObject(orderDetailJson);

			JSONObject dataObj = jsonObj.getJSONObject("data");
			order.setServDuration(dataObj.getString("duration"));
			orderStatus = dataObj.getInt("orderStatus");
			servStatus = dataObj.getInt("servStatus");
			// The shared OrderManager gets the new statuses as soon as they are read, before the
			// remaining fields are parsed.
			OrderManager.getInstance().updateOrderStatus(order.getOrderId(), orderStatus + "");
			OrderManager.getInstance().updateServStatus(order.getOrderId(), servStatus + "");
			
			price = dataObj.getInt("price");
			createTime = dataObj.getString("createTime");
			provId = dataObj.getString("provId");
			discount = dataObj.getInt("discount");
			cancelTime = dataObj.getString("cancelTime");
			
			JSONObject contactObj = dataObj.getJSONObject("contact");
			if (contactObj != null) {
				contactName = contactObj.getString("name");
				contactAddress = formatAddress(contactObj.getString("address"));
			}

			timeTexts.add(dataObj.getString("ccTime"));
			timeTexts.add(dataObj.getString("pcTime"));
			timeTexts.add(dataObj.getString("seTime"));
			timeTexts.add(dataObj.getString("arTime"));
			timeTexts.add(dataObj.getString("doTime"));
			timeTexts.add(dataObj.getString("wrTime"));
			timeTexts.add(dataObj.getString("coTime"));
			
			JSONArray arr = dataObj.getJSONArray("cureItems");
			JSONObject cureObj;
			for (int i = 0; i < arr.length(); i++) {
				cureObj = arr.getJSONObject(i);
				
				item = new ItemInfo();
				item.setName(i + 1 + "");
				item.setValue(cureObj.getString("id"));
				item.setLabel(cureObj.getString("time"));
				item.setIcon(cureObj.getInt("status") + "");
				item.setLink(cureObj.getString("duration"));
				item.setDesc(cureObj.getString("record"));
				item.setExtra(cureObj.getString("name"));
				
				// Compares each session time with the order's service time; when several match,
				// the last one wins.
				if (order.getServTime().equals(cureObj.getString("time"))) {
					currentIndex = i;
				}

				cureItems.add(item);
			}
			
			hasPrev = true;
			hasNext = true;
			// No match (-1) or the first session clears hasPrev; the last session clears hasNext.
			// These flags only toggle the connector lines above and below the plan row.
			if (currentIndex <= 0) {
				hasPrev = false;
			} else if (currentIndex == arr.length() - 1) {
				hasNext = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		}
		
		// Clamps a missing match to 0 so the plan row and the popup start from the first session.
		currentIndex = currentIndex > 0 ? currentIndex : 0;
		selectedIndex = currentIndex;
	}

	private void refreshViews(boolean flag) {
		
		// flag true fills the views that do not change while the screen is open; both paths redraw
		// the session, comment button and status parts.
		if (flag) {
			orderContactTv.setText(contactName);
			orderAddrTv.setText(contactAddress);
			// Service type "3" has several sessions and shows the plan row; other types show a
			// single service time.
			if (order.getServType().equals("3")) {
				servTimeView.setVisibility(View.GONE);
				planView.setVisibility(View.VISIBLE);
			} else {
				servTimeView.setVisibility(View.VISIBLE);
				planView.setVisibility(View.GONE);
			}

			servNameTv.setText(order.getServName());
			servDurationTv.setText("(" + order.getServDuration() + getString(R.string.msg_time_unit) + ")");

			doctorNameTv.setText(order.getDrName());
			doctorPhoneTv.setText(StringUtils.formatPhone(order.getDrPhone()));
			
			// The avatar is cached as "<orderId>.a" under the app cache; when it is absent and a
			// URL exists, it is shown from the URL and downloaded to that path for next time.
			String photoPath = FileUtils.getCacheDir(OrderDetailActivity.this) + "_ORDER/" + order.getOrderId() + ".a";
			if (FileUtils.fileExists(photoPath)) {
				imageLoader.displayLocalImage(doctorHeaderImg, photoPath);
			} else if (!StringUtils.isEmpty(order.getDrAvatar())) {
				imageLoader.displayImage(doctorHeaderImg, order.getDrAvatar());
				new ImageDownloadTask(order.getDrAvatar(), photoPath, null).execute();
			}

			orderNumTv.setText(order.getOrderId());
			orderTimeTv.setText(createTime);
			// price and discount are integers formatted by NumberUtils; the paid amount is their
			// difference.
			totalMoneyTv.setText("￥" + NumberUtils.formatCentsOrInteger(price));
			couponMoneyTv.setText("-￥" + NumberUtils.formatCentsOrInteger(discount));
			payMoneyTv.setText("￥" + NumberUtils.formatCentsOrInteger(price - discount));
		}

		servTimeTv.setText(order.getServTime());
		
		// The position shown is 1-based: currentIndex 0 shows "1".
		servIndexTv.setText((currentIndex + 1) + "");
		planServTimeTv.setText(order.getServTime());
		planTopLine.setVisibility(hasPrev ? View.VISIBLE : View.INVISIBLE);
		planBottomLine.setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);

		// servStatus 3 offers adding a comment, 4 offers reviewing it, any other value hides the
		// button.
		if (servStatus == 3) {
			commentBtn.setVisibility(View.VISIBLE);
			commentBtn.setText(R.string.btn_comment_add);
		} else if (servStatus == 4) {
			commentBtn.setVisibility(View.VISIBLE);
			commentBtn.setText(R.string.btn_comment_review);
		} else {
			commentBtn.setVisibility(View.GONE);
		}
		
		// Refund (5, 9) and overdue (0, 3) orders replace the progress; every other status goes to
		// showStatusProgress, which hides the steps for statuses it does not chart.
		if (orderStatus == 5 || orderStatus == 9) {
			showRefundPrompt();
		} else if (orderStatus == 0 || orderStatus == 3) {
			showOverduePrompt();
		} else {
			showStatusProgress();
		}
	}

	/**
	 * Runs after refreshViews has set the plan row and comment button, so hiding them here wins
	 * for overdue orders.
	 */
	private void showOverduePrompt() {
		String[] promptNames = getResources().getStringArray(R.array.overdue_prompt);
	
		planView.setVisibility(View.GONE);
		// Status 0 takes the first prompt and status 3 the second.
		statusPromptTv.setText(orderStatus == 0 ? promptNames[0] : promptNames[1]);
		statusTimeTv.setText(cancelTime);

		commentBtn.setVisibility(View.GONE);
	}
	
	private void showRefundPrompt() {
		String[] promptNames = getResources().getStringArray(R.array.refund_prompt);
		
		statusView.setVisibility(View.GONE);
		
		// Only the first refund entry is shown; its 1-based status picks the prompt, so status 1
		// shows promptNames[0].
		String refundJson = order.getRefund();
		if (!StringUtils.isEmpty(refundJson)) {
			try {
				JSONArray arr = new JSONArray(refundJson);

				JSONObject obj = arr.getJSONObject(0);
				int status = obj.getInt("status");
				String time = obj.getString("time");
				
				statusPromptTv.setText(promptNames[status - 1]);
				statusTimeTv.setText(time);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showStatusProgress() {
		statusView.setVisibility(View.VISIBLE);
		
		// Stays 2 only on the servStatus -1 branch, which then shows prompts[2] and the pcTime
		// entry.
		int num = 2;
		
		// State of each step dot; it also picks the step's name, and a value above 0 marks the step as reached
		int[] rounds = new int[statusTvCount];
		
		// Resets every step to off before the branches below set it.
		for (int i = 0; i < statusTvCount; i++) {
			rounds[i] = -1;
			statusTvs[i].setEnabled(false);
			smallRounds[i].setEnabled(false);
			bigRounds[i].setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < statusLineCount; i++) {
			statusLines[i].setEnabled(false);
		}

		// State of each pair of connecting lines; a value above 0 enables both lines
		int[] lines = new int[statusLineCount - 2];
		
		for (int i = 0; i < lines.length; i++) {
			lines[i] = -1;
		}
		
		// Each branch sets step states, line states and num; the pictures show rounds on top and
		// line pairs below.
		if (orderStatus == 2) {
			/*
			 * 0-0-0-0
			 * 0/0/0
			 */
			rounds[0] = 0;
			// All steps show their first name and stay disabled; num 0 shows prompts[0] with no
			// time, since timeTexts[0] is empty.
			rounds[1] = 0;
			rounds[2] = 0;
			rounds[3] = 0;
			
			lines[0] = 0;
			lines[1] = 0;
			lines[2] = 0;
			
			num = 0;
		} else if (orderStatus == 8) {
			/*
			 * 1-0-0-0
			 * 0/0/0
			 */
			rounds[0] = 1;
			rounds[1] = 0;
			rounds[2] = 0;
			rounds[3] = 0;
			
			lines[0] = 0;
			lines[1] = 0;
			lines[2] = 0;
			
			num = 1;
		} else if (orderStatus == 4 || orderStatus == 7) {
			if (servStatus == -1) {
				/*
				 * 1-0-0-0
				 * 1/0/0
				 */
				rounds[0] = 1;
				rounds[1] = 0;
				rounds[2] = 0;
				rounds[3] = 0;
				
				lines[0] = 1;
				lines[1] = 0;
				lines[2] = 0;
				
			} else if (servStatus == 0) {
				/*
				 * 1-1-0-0
				 * 1/0/0
				 */
				rounds[0] = 1;
				rounds[1] = 1;
				rounds[2] = 0;
				rounds[3] = 0;
				
				lines[0] = 1;
				lines[1] = 0;
				lines[2] = 0;
				
				num = 3;
			} else if (servStatus == 1) {
				/*
				 * 1-1-0-0
				 * 1/1/0
				 */
				rounds[0] = 1;
				rounds[1] = 1;
				rounds[2] = 0;
				rounds[3] = 0;
				
				lines[0] = 1;
				lines[1] = 1;
				lines[2] = 0;
				
				num = 4;
			} else if (servStatus == 2) {
				/*
				 * 1-1-1-0
				 * 1/1/0
				 */
				rounds[0] = 1;
				rounds[1] = 1;
				rounds[2] = 1;
				rounds[3] = 0;
				
				lines[0] = 1;
				lines[1] = 1;
				lines[2] = 0;
				
				num = 5;
			} else if (servStatus == 3) {
				/*
				 * 1-1-2-0
				 * 1/1/1
				 */
				rounds[0] = 1;
				rounds[1] = 1;
				// A value of 2 picks the step's third name but is styled like 1, since only "> 0"
				// is tested.
				rounds[2] = 2;
				rounds[3] = 0;
				
				lines[0] = 1;
				lines[1] = 1;
				lines[2] = 1;
				
				num = 6;
			} else if (servStatus == 4) {
				/*
				 * 1-1-2-1
				 * 1/1/1
				 */
				rounds[0] = 1;
				rounds[1] = 1;
				rounds[2] = 2;
				rounds[3] = 1;
				
				lines[0] = 1;
				lines[1] = 1;
				lines[2] = 1;
				
				num = 7;
			} else {
				// An unknown service status hides the progress like an unknown order status.
				num = -1;
			}
		} else {
			num = -1;
		}

		// Statuses outside the progress (e.g. unpaid 1 or 6) show no steps.
		if (num == -1) {
			statusView.setVisibility(View.GONE);
			return;
		}
		
		for (int i = 0; i < statusTvCount; i++) {
			statusTvs[i].setText(statusNames.get(i)[rounds[i]]);
			statusTvs[i].setEnabled(rounds[i] > 0);
			smallRounds[i].setEnabled(rounds[i] > 0);
			bigRounds[i].setVisibility(rounds[i] > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		
		for (int i = 0; i < statusLineCount; i++) {
			statusLines[i].setEnabled(lines[i / 2] > 0);
		}
		
		statusPromptTv.setText(prompts[num]);
		// An empty time hides the time view rather than showing a blank.
		if (StringUtils.isEmpty(timeTexts.get(num))) {
			statusTimeTv.setVisibility(View.GONE);
		} else {
			statusTimeTv.setVisibility(View.VISIBLE);
			statusTimeTv.setText(timeTexts.get(num));
		}
	}

	class PopupItemClickListener implements ItemClickListener {
		public void onItemClick(int index, View v, Bundle data) {
			selectedIndex = index;
			
			// Only the session right after the current one starts the provider check; with
			// currentIndex 1, picking index 2 calls the server. Any other pick just restores the
			// current service time.
			if (index == currentIndex + 1) {
				showWaitingDialog(false, "");
				appointmentTask.isOrderForProvider(appointmentListener, provId);
			} else {
				planServTimeTv.setText(order.getServTime());
			}
		}
	}

	/**
	 * The session is passed whole; the result comes back to onActivityResult under 0x1014.
	 */
	void startComment(int index) {
		Intent intent = new Intent();
		intent.setClass(this, OrderCommentActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("orderCureItem", cureItems.get(index));
		intent.putExtra("drId", provId);
		startActivityForResult(intent, 0x1014);
	}
	
	/**
	 * Opens only once both service lists have answered, unless flag is true: a provider who is not
	 * on duty opens at once, without service lists.
	 */
	void openDoctorDetail(boolean flag) {
		
		// A RESULT_OK from the provider screen (0x1007) finishes this screen with "orderIsCreate"
		// set.
		if (flag || (loadStarted && llLoaded && tnLoaded)) {
			dismissWaitingDialog();
		    
			Intent intent = new Intent();
			intent.setClass(OrderDetailActivity.this, DoctorDetailActivity.class);
			
			intent.putExtra("doctor", doctor);
			intent.putExtra("fwsLlBusses", llBusses);
			intent.putExtra("fwsTnBusses", tnBusses);
			intent.putExtra("isCanTnfw", canTnfw);
			intent.putExtra("sourceType", "list");

			startActivityForResult(intent, 0x1007);
		}
	}

	/**
	 * Uses the popup's selected session and passes the task string as the comment detail; no
	 * result is awaited.
	 */
	void openCommentDetail(String task) {
		Intent intent = new Intent();
		intent.setClass(this, OrderCommentActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("orderCureItem", cureItems.get(selectedIndex));
		intent.putExtra("orderCommentDetail", task);
		startActivity(intent);
	}

	/**
	 * Shows a blocking wait dialog before asking for the provider's detail; cancelListener
	 * receives the answer.
	 */
	final void cancelOrder() {
		showWaitingDialog(false, "");
		cancelTask.getProviderDetail(cancelListener, provId);
	}
	
	/**
	 * Starts both service lists at once, type "1" answered by cureListener and type "2" by
	 * serviceListener.
	 */
	protected void loadData() {
		loadStarted = true;
		canTnfw = true;
		
		statusTask.listServices(cureListener, cityCode, "1", provId, 0, 0);
		serviceTask.listServices(serviceListener, cityCode, "2", provId, 0, 0);
	}

	ObjectCallback closeListener = new OrderDetailActionCallback(this);

	ObjectCallback cancelListener = new OrderDetailListCallback(this);
	
	ObjectCallback serviceListener = new OrderDetailCommentListCallback(this);

	ObjectCallback cureListener = new OrderDetailEvaluateListCallback(this);

	ObjectCallback appointmentListener = new ObjectCallback() {

		@Override
		public void onResult(int code, Object result) {
			dismissWaitingDialog();

			// Code 1 means the user is no longer valid; any other nonzero code carries an
			// ApiException whose message is shown.
			if (code == 1) {
				handleInvalidUser();
				return;
			}
			if (code != 0) {
				showToast(((ApiException) result).getErrorMessage(OrderDetailActivity.this));
				return;
			}

			// A provider who takes no orders ("data" false) gets its own error message. Any other
			// answer counts as allowed.
			try {
				if (!new JSONObject(result.toString()).getBoolean("data")) {
					showToastRes(R.string.msg_request_error2);
					return;
				}
			} catch (JSONException e) {
				showToastRes(R.string.msg_system_error);
				return;
			}

			startComment(selectedIndex);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0x1014) { // 评价
			if (resultCode == RESULT_OK) {
				// Marks the commented session with icon status "4" before deciding what comes
				// next.
				ItemInfo item = cureItems.get(selectedIndex);
				item.setIcon("4");

				// When sessions remain, the next becomes current with service status -1 and its
				// time becomes the order's service time. Example: three sessions, selectedIndex 1
				// makes currentIndex 2 and clears hasNext.
				if (selectedIndex < cureItems.size() - 1) {
					servStatus = -1;
					currentIndex = selectedIndex + 1;
					OrderManager.getInstance().updateServTime(order.getOrderId(), cureItems.get(currentIndex).getLabel());
					order.setServTime(cureItems.get(currentIndex).getLabel());
					
					hasPrev = true;
					hasNext = true;
					if (currentIndex == 0) {
						hasPrev = false;
					} else if (currentIndex == cureItems.size() - 1) {
						hasNext = false;
					}
				} else {
					// After the last session the service is complete: status 4 and the time entry
					// at index 7, which num 7 displays, set to now.
					servStatus = 4;
					timeTexts.set(7, DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", new Date()));
					statusTimeTv.setText(DateFormatUtils.formatDate("yyyy-MM-dd HH:mm", new Date()));
				}
				
				OrderManager.getInstance().updateServStatus(order.getOrderId(), servStatus + "");
				
				// Only the status-dependent parts are redrawn; with order status 4 or 7 and
				// servStatus -1 the progress shows num 2.
				refreshViews(false);
				commentChanged = true;
			} else {
				commentChanged = false;
			}
		}

		if (requestCode == 0x1007) { // 医生详情
			if (resultCode == RESULT_OK) {
				Intent pData = new Intent();
				pData.putExtra("orderIsCreate", true);
				finishWithResult(RESULT_OK, pData);
			} else {
				// A cancelled provider screen forgets the loaded lists so openDoctorDetail waits
				// for a fresh load.
				tnBusses = "";
				llBusses = "";
				doctor = null;
				llLoaded = false;
				tnLoaded = false;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup; otherwise it finishes, with RESULT_OK only after a
		// comment changed. Returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popup != null && popup.isPopupShowing()) {
				popup.dismissPopup();
			} else {
				if (commentChanged) {
					finishWithResult(RESULT_OK, null);
				} else {
					finishCanceled();
				}
			}
			
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match between onResume and onPause so the analytics page start and
		// end pair up.
		Analytics.onPageStart("OrderDetailScreen");
		Analytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd("OrderDetailScreen");
		Analytics.onPause(this);
	}

}
