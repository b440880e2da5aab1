/*
 * Drives one order from service choice to payment. onCreate reads the service, an optional fixed
 * provider and the source type, builds the request objects and wires the views. The contact,
 * provider and coupon are picked in child activities whose answers come back to onActivityResult
 * under request codes 4106, 4107 and 4130. showTimeSelect sends the area check and the schedule
 * request together, and showTip fills the day and hour picker from the schedule. createOrder
 * copies the choices into the order fields and sends the balance request, and a RESULT_OK from
 * PayMethodActivity (4105) or PaySuccActivity (4114) closes this screen with RESULT_OK.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.act.other.ContactManagerActivity;
import com.oblelio.mm.patient.adapter.TimeButtonAdapter;
import com.oblelio.mm.patient.adapter2.DoctorDetailPopup;
import com.oblelio.mm.patient.api.AreaOpenCheck;
import com.oblelio.mm.patient.api.BalanceRequest;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ProviderList;
import com.oblelio.mm.patient.api.ServiceScheduleRequest;
import com.oblelio.mm.patient.api.TimecardPayment;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The order screen: a service (extra orderBuss, its price orderBussMoney and duration orderTime),
 * opened by the service detail, the provider profile (extra doctor: the provider is fixed) and the
 * QR scan (sourceType faceBuy: an order at the provider, no time). The user picks the contact, the
 * day and hour, the provider and a coupon, then submits: /account/balance, /order/place or
 * /faceorder/place, then the time card pays or PayMethodActivity opens. RESULT_OK = order done.
 */
public class CreateOrderActivity extends BaseActivity {

	/** The open order screen, which PaySuccActivity closes when the flow is done. */
	public static CreateOrderActivity instance;

	/**
	 * Reset to false by each showTimeSelect, so an answer from an earlier opening of the picker is
	 * not reused.
	 */
	boolean serviceSupported;
	/** 1: no provider yet, an hour tap picks the first free one; 2: the provider is fixed. */
	int buyMode;
	/** The day/hour schedule reply, shown by showTip once the area check said yes. */
	String tipText = "";
	Contact contact;
	Message2 doctor;
	DoctorDetailPopup doctorDialog;
	ProviderDetail doctorDetailRequest;
	ObjectCallback doctorDetailCallback = new DoctorDetailCallback(this);
	/**
	 * Set by showTip once the picker is visible and cleared by hideTimeSelect.
	 */
	boolean timeSelectShowing;
	/**
	 * Index into daySlots and dayViews; it starts at 0, so the first day is highlighted when the
	 * picker opens.
	 */
	int selectedDay;
	int selectedHour;
	/** The day and hour kept for the order; -1 until one is chosen. */
	int[] selectedTime = { -1, -1 };
	TextView orderTimeText;
	ArrayList<String> dayList = new ArrayList<String>();
	/**
	 * One label per hour of the day, indexed by the schedule's timeCode and filled by showTip.
	 */
	String[] hourLabels = new String[24];
	String doctorListJson;
	ProviderList doctorListRequest;
	ObjectCallback doctorListCallback = new DoctorListCallback(this);
	String servType;
	TimeButtonAdapter timeAdapter;
	int balance;
	PayType payType;
	OrderPlaceRequest orderRequest;
	ObjectCallback orderSubmitCallback = new OrderSubmitCallback(this);
	String doctorId;
	String contactId;
	String serviceId;
	/** The chosen coupon's id, "" for none (CouponSelectActivity answers "-1" for none). */
	String couponId = "";
	String remark;
	String orderDate;
	String orderHour;
	TimecardPayment timeCardRequest;
	ObjectCallback timeCardCallback = new CreateOrderCallback(this);

	/**
	 * The service from extra orderBuss: getName gives serviceId, getAddress gives servType,
	 * getEmail gives the shown name and getBirthday is sent with the schedule request.
	 */
	private PatientInfo business;
	private AreaOpenCheck areaCheckRequest;
	private ServiceScheduleRequest scheduleRequest;
	private BalanceRequest balanceRequest;
	private final ObjectCallback areaCheckCallback = new CreateOrderCheckCallback(this);
	private final ObjectCallback scheduleCallback = new CreateOrderTextCallback(this);
	private final ObjectCallback balanceCallback = new OrderPriceCallback(this);
	/**
	 * One slot list per shown day, in the same order as dayViews.
	 */
	private final ArrayList<ArrayList<ListItem>> daySlots = new ArrayList<ArrayList<ListItem>>();
	/**
	 * The grid adapter holds this very list, so onDayChanged refills it in place instead of
	 * replacing it.
	 */
	private final ArrayList<ListItem> hourSlots = new ArrayList<ListItem>();
	private TextView[] dayViews;
	private View timeSelectLayout;
	private View doctorView;
	private TextView doctorNameTv;
	private ImageView doctorImg;
	private TextView contactNameTv;
	private TextView contactAddrTv;
	private TextView couponTv;
	private EditText remarkEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_layout);
		// Set before the orderBuss check, so even a screen that closes at once is cleared again in
		// onDestroy.
		instance = this;
		business = (PatientInfo) getIntent().getSerializableExtra("orderBuss");
		doctor = (Message2) getIntent().getSerializableExtra("doctor");
		payType = (PayType) getIntent().getSerializableExtra("sourceType");
		// Without a service nothing can be shown, so the method returns before any view is wired.
		if (business == null) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
			return;
		}
		// A provider passed in fixes it (mode 2); otherwise the order starts with no provider
		// (mode 1).
		buyMode = doctor == null ? 1 : 2;
		serviceId = business.getName();
		servType = business.getAddress();
		// The default contact is preselected and may be null, which createOrder refuses.
		contact = ContactDao.getInstance().findDefault();

		doctorDetailRequest = new ProviderDetail(this);
		doctorListRequest = new ProviderList(this);
		orderRequest = new OrderPlaceRequest(this);
		timeCardRequest = new TimecardPayment(this);
		areaCheckRequest = new AreaOpenCheck(this);
		scheduleRequest = new ServiceScheduleRequest(this);
		balanceRequest = new BalanceRequest(this);

		((CommonTitle) findViewById(R.id.title)).setLeftBtListener(new CreateOrderClickListener(this));
		DebouncedClickListener listener = new CreateOrderViewClickListener(this);
		// All of these views share one debounced listener, so a quick double tap cannot open two
		// screens or send two orders.
		int[] clickable = { R.id.contactView, R.id.orderTimeSelectView, R.id.doctorView, R.id.drHeaderImg,
				R.id.couponView, R.id.createBtn, R.id.timeSelectBg, R.id.firstDayView, R.id.secondDayView,
				R.id.thirdDayView, R.id.fourthDayView };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(listener);
		}
		dayViews = new TextView[] { (TextView) findViewById(R.id.firstDayView), (TextView) findViewById(R.id.secondDayView),
				(TextView) findViewById(R.id.thirdDayView), (TextView) findViewById(R.id.fourthDayView) };
		timeSelectLayout = findViewById(R.id.timeSelectLayout);
		GridView timeGv = (GridView) findViewById(R.id.timeGv);
		timeAdapter = new TimeButtonAdapter(this, hourSlots);
		timeGv.setAdapter(timeAdapter);
		timeGv.setOnItemClickListener(new OrderTimeItemClickListener(this));
		orderTimeText = (TextView) findViewById(R.id.orderTimeTv);
		doctorView = findViewById(R.id.doctorView);
		doctorNameTv = (TextView) findViewById(R.id.drNameTv);
		doctorImg = (ImageView) findViewById(R.id.drHeaderImg);
		contactNameTv = (TextView) findViewById(R.id.contactNameTv);
		contactAddrTv = (TextView) findViewById(R.id.contactAddrTv);
		couponTv = (TextView) findViewById(R.id.couponTv);
		remarkEt = (EditText) findViewById(R.id.remarkEt);
		doctorDialog = new DoctorDetailPopup(this, findViewById(R.id.mainLayout), null);

		((TextView) findViewById(R.id.bussNameTv)).setText(business.getEmail());
		((TextView) findViewById(R.id.bussPriceTv)).setText(NumberUtils.formatCentsOrInteger(
				getIntent().getIntExtra("orderBussMoney", business.getGender())) + getString(R.string.msg_money_unit));
		// With the time row hidden, selectedTime stays {-1, -1} and createOrder sends an empty
		// date and hour.
		if (payType == PayType.faceBuy) {
			findViewById(R.id.orderTimeSelectView).setVisibility(View.GONE);
		}
		showContact();
		showCoupon();
		if (doctor != null) {
			showDoctor();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only this screen clears the static, so a newer order screen is not lost when an older
		// one is destroyed.
		if (instance == this) {
			instance = null;
		}
	}

	final void onTopBarClick() {
		finishCanceled();
	}

	final void selectContact() {
		Intent intent = new Intent(this, ContactManagerActivity.class);
		// A contact id puts the contact screen in picker mode; "0" when none is chosen yet.
		intent.putExtra("contactId", contact == null ? "0" : contact.getContactId());
		// The picked contact comes back under request code 4106.
		startActivityForResult(intent, 4106);
	}

	/** Asks whether the contact's area has the service (and provider) and for its free slots. */
	final void showTimeSelect() {
		serviceSupported = false;
		tipText = "";
		showWaitingDialog(false, "");
		// Only a fixed provider (mode 2) is sent; otherwise the provider id is "".
		String providerId = buyMode == 2 ? doctor.getTitle() : "";
		// Both requests go out at once and their replies may arrive in either order.
		areaCheckRequest.checkAreaOpen(areaCheckCallback, contact.getContactAreaCode(), serviceId, providerId);
		scheduleRequest.request(scheduleCallback, serviceId, contact.getContactAreaCode(), business.getBirthday(), providerId);
	}

	/** Both answers are in: the schedule fills the four days and their hours, and the picker opens. */
	final void showTip() {
		dismissWaitingDialog();
		try {
			// Expects {"data":[{"date","times":[{"time","status","timeCode"}]}]}.
			JSONArray days = new JSONObject(tipText).getJSONArray("data");
			dayList.clear();
			daySlots.clear();
			// At most four days are taken, one per day view; any extra days in the reply are
			// ignored.
			for (int i = 0; i < days.length() && i < dayViews.length; i++) {
				JSONObject day = days.getJSONObject(i);
				// The first five characters are dropped, so a "yyyy-MM-dd" date is shown as
				// "MM-dd".
				dayList.add(day.getString("date").substring(5));
				dayViews[i].setText(dayList.get(i));
				JSONArray times = day.getJSONArray("times");
				ArrayList<ListItem> slots = new ArrayList<ListItem>();
				for (int j = 0; j < times.length(); j++) {
					JSONObject time = times.getJSONObject(j);
					ListItem slot = new ListItem();
					slot.setLabel(time.getString("time"));
					// The slot's status is kept as its index for the grid adapter.
					slot.setIndex(time.getInt("status"));
					hourLabels[time.getInt("timeCode")] = time.getString("time");
					slots.add(slot);
				}
				daySlots.add(slots);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToastRes(R.string.msg_system_error);
			// On bad JSON the picker stays closed; the waiting dialog is already gone.
			return;
		}
		timeSelectShowing = true;
		timeSelectLayout.setVisibility(View.VISIBLE);
		// Shows the hours of selectedDay, which is kept from any earlier opening.
		onDayChanged();
	}

	final void hideTimeSelect() {
		timeSelectShowing = false;
		timeSelectLayout.setVisibility(View.GONE);
	}

	final void onDayChanged() {
		for (int i = 0; i < dayViews.length; i++) {
			// Only the selected day's view is highlighted.
			dayViews[i].setSelected(i == selectedDay);
		}
		hourSlots.clear();
		// Guards a reply with fewer days than views; the hour grid is then left empty.
		if (selectedDay < daySlots.size()) {
			hourSlots.addAll(daySlots.get(selectedDay));
		}
		// The adapter is told of the change because its list was changed in place.
		timeAdapter.notifyDataSetChanged();
	}

	/** Another provider free at the chosen hour; the provider is fixed in buy mode 2. */
	final void selectDoctor() {
		// The provider can only be changed in mode 1, and only once one has been picked.
		if (buyMode == 1 && doctor != null) {
			Intent intent = new Intent(this, DoctorSelectActivity.class);
			intent.putExtra("areaId", contact.getContactAreaCode());
			intent.putExtra("day", selectedTime[0]);
			intent.putExtra("hour", selectedTime[1]);
			intent.putExtra("servType", servType);
			intent.putExtra("serviceId", serviceId);
			intent.putExtra("currentDoctor", doctor);
			startActivityForResult(intent, 4107);
		}
	}

	final void showDoctor() {
		doctorView.setVisibility(View.VISIBLE);
		doctorNameTv.setText(doctor.getContent());
		// The photo is loaded only for a non-empty getCity value; otherwise the old image stays.
		if (!StringUtils.isEmpty(doctor.getCity())) {
			new ImageLoaderHelper(this).displayImage(doctorImg, doctor.getCity());
		}
	}

	final void selectCoupon() {
		Intent intent = new Intent(this, CouponSelectActivity.class);
		// No coupon is passed as "-1", so no row is marked in the picker.
		intent.putExtra("orderCouponId", StringUtils.isEmpty(couponId) ? "-1" : couponId);
		startActivityForResult(intent, 4130);
	}

	final void createOrder() {
		// Without a contact no order is sent and no dialog is shown.
		if (contact == null) {
			showToastRes(R.string.msg_buy_contact_empty);
			return;
		}
		contactId = contact.getContactId();
		doctorId = doctor == null ? "" : doctor.getTitle();
		// A chosen slot of {2, 14} is sent as date "2" and hour "14"; -1 becomes "".
		orderDate = selectedTime[0] < 0 ? "" : selectedTime[0] + "";
		orderHour = selectedTime[1] < 0 ? "" : selectedTime[1] + "";
		remark = remarkEt.getText().toString();
		showWaitingDialog(false, "");
		// The order itself is sent only after the balance reply, in balanceCallback.
		balanceRequest.request(balanceCallback);
	}

	/** The order is placed: PayMethodActivity with the price and the part the balance leaves. */
	final void startPay(String orderId, int totalPrice, int payPrice) {
		Order order = new Order();
		order.setOrderId(orderId);
		order.setServName(business.getEmail());
		order.setServType(servType);
		Intent intent = new Intent(this, PayMethodActivity.class);
		intent.putExtra("payOrder", order);
		intent.putExtra("payOrderPrice", totalPrice);
		// payOrderMore is the part left to pay after the balance; payOrderPrice is the full price.
		intent.putExtra("payOrderMore", payPrice);
		intent.putExtra("payOrderName", business.getEmail());
		intent.putExtra("payOrderDesc", business.getEmail());
		intent.putExtra("payOrderType", orderPayType());
		startActivityForResult(intent, 4105);
	}

	/** The time card paid the whole order. */
	final void onOrderSuccess() {
		Intent intent = new Intent(this, PaySuccActivity.class);
		intent.putExtra("payOrderType", orderPayType());
		// A RESULT_OK from this screen (4114) closes the order screen below.
		startActivityForResult(intent, 4114);
	}

	private PayType orderPayType() {
		// servType "1" maps to tnfwPay; any other value, null included, maps to llfwPay.
		return "1".equals(servType) ? PayType.tnfwPay : PayType.llfwPay;
	}

	private void showContact() {
		if (contact == null) {
			contactNameTv.setText("");
			contactAddrTv.setText("");
		} else {
			// Name and phone are split by two spaces; the address parts are joined with no
			// separator.
			contactNameTv.setText(contact.getContactName() + "  " + contact.getContactPhone());
			contactAddrTv.setText(contact.getContactCity() + contact.getContactArea() + contact.getContactStreet()
					+ contact.getContactAddr());
		}
	}

	private void showCoupon() {
		// A chosen coupon shows its name; with none chosen but, say, 3 usable, msg_buy_coupon_num
		// shows 3; with none usable, msg_buy_coupon_empty shows.
		Coupon coupon = StringUtils.isEmpty(couponId) ? null : CouponDao.getInstance().getCoupon(couponId);
		int count = CouponDao.getInstance().getUsedCoupons().size();
		if (coupon != null) {
			couponTv.setText(coupon.getCouponName());
		} else if (count > 0) {
			couponTv.setText(getString(R.string.msg_buy_coupon_num, count));
		} else {
			couponTv.setText(R.string.msg_buy_coupon_empty);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4106:
			if (resultCode == RESULT_OK && data != null) {
				contact = ContactDao.getInstance().findByContactId(data.getStringExtra("contactId"));
				showContact();
			} else if (resultCode == 1) {
				contact = null;
				showContact();
			}
			break;
		case 4107:
			if (resultCode == RESULT_OK && data != null) {
				doctor = (Message2) data.getSerializableExtra("doctor");
				showDoctor();
			}
			break;
		case 4130:
			if (resultCode == RESULT_OK && data != null) {
				String id = data.getStringExtra("orderCouponId");
				// "-1" or a missing extra both mean no coupon, stored as "".
				couponId = "-1".equals(id) || id == null ? "" : id;
				showCoupon();
			}
			break;
		case 4105:
		// Either payment path ending with RESULT_OK closes this screen with RESULT_OK; any other
		// result keeps it open for another try.
		case 4114:
			if (resultCode == RESULT_OK) {
				finishWithResult(RESULT_OK, null);
			}
			break;
		default:
			break;
		}
	}
}
