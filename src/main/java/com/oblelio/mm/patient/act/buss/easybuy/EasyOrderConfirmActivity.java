/*
 * Shows the order confirmation in the quick-purchase flow. readIntent takes the service, address,
 * address detail, provider ids, show time and service location that EasyMainActivity.startOrder
 * puts in the Intent. showOrderInfo displays them, with the price reduced by the first used
 * coupon. startLocating asks for a location fix, and each fix stores the position and, when the
 * house-number field is filled, forwards the order to EasyOrderGenActivity, whose success is
 * passed back up as RESULT_OK.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.IconTextView;

import java.util.ArrayList;

public class EasyOrderConfirmActivity extends BaseActivity implements
		AMapLocationListener {

	private String logTag = "EasyOrderConfirmActivity";

	IconTextView editIcon;

	private ClearEditText detailAddrInput;

	private TextView addrText, servicePriceText, arriveMinuteText,
			couponInfoText;

	private String addr, addrDetail, proIds, showtime, servLoc, curLoc;

	private PatientInfo service;

	private View couponView, editView, mainLayout;

	TextView orderStateText;

	TextWatcher textWatcher = new DetailAddrWatcher(this);

	/**
	 * Created in readIntent and nulled by stopLocating; after that, startLocating only shows the
	 * waiting dialog.
	 */
	private LocationManagerProxy locationManager = null;

	/**
	 * Latest fix from onLocationChanged; it is null until the first fix arrives.
	 */
	AMapLocation location;

	private void readIntent() {
		locationManager = LocationManagerProxy.getInstance(this);

		Intent intent = getIntent();

		// The keys match the ones EasyMainActivity.startOrder writes, and a missing key yields
		// null; showOrderInfo needs service to be present.
		service = (PatientInfo) intent.getSerializableExtra("easyBuyServ");

		addr = intent.getStringExtra("easyBuyAddr");

		addrDetail = intent.getStringExtra("easyBuyAddrDetail");

		proIds = intent.getStringExtra("easyBuyProIds");

		showtime = intent.getStringExtra("easyBuyShowtime");

		servLoc = intent.getStringExtra("easyBuyServLoc");
	}
	DebouncedClickListener clickListener = new EasyOrderConfirmClickDispatcher(this);

	private void initTitle() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new EasyOrderConfirmClickListener(this));
	}

	private void initViews() {
		initTitle();
		mainLayout = findViewById(R.id.mainLayout);
		addrText = (TextView) findViewById(R.id.addrTv);
		servicePriceText = (TextView) findViewById(R.id.servicePrice);
		orderStateText = (TextView) findViewById(R.id.orderStateTv);
		couponView = findViewById(R.id.couponView);
		couponInfoText = (TextView) findViewById(R.id.couponInfoTv);
		arriveMinuteText = (TextView) findViewById(R.id.arriveMinuteTv);
		editIcon = (IconTextView) findViewById(R.id.iconEditView);
		detailAddrInput = (ClearEditText) findViewById(R.id.detailAddrView);
		editView = findViewById(R.id.editView);
		editView.setOnClickListener(clickListener);
		orderStateText.setOnClickListener(clickListener);
		mainLayout.setOnClickListener(clickListener);
		detailAddrInput.addTextChangedListener(textWatcher);
	}

	/**
	 * Takes the first entry of CouponDao's used coupons, or null when that list is empty.
	 */
	private Coupon getCoupon() {
		ArrayList<Coupon> used = CouponDao.getInstance().getUsedCoupons();
		if (used.size() > 0) {
			return used.get(0);
		}

		return null;
	}

	private void showOrderInfo() {

		addrText.setText(addr);
		arriveMinuteText.setText(showtime);

		Coupon c = getCoupon();
		if (c != null) {
			// For example, a price of 3000 with a coupon of 500 shows the formatted 2500, the
			// coupon line shows 500 inside HTML, and the coupon row becomes visible.
			int amount = c.getCouponMoney();

			servicePriceText.setText(NumberUtils.formatCentsOrInteger(service
					.getGender() - amount));

			couponInfoText.setText(Html.fromHtml("优惠券已抵用"
					+ "<font color=0xbe282d >"
					+ NumberUtils.formatCentsOrInteger(amount) + "</font>元"));
			couponView.setVisibility(View.VISIBLE);
		} else {
			servicePriceText
					.setText(NumberUtils.formatCentsOrInteger(service.getGender()));
			couponView.setVisibility(View.GONE);
		}


	}

	/**
	 * Shows the waiting dialog, requests location data with this activity as the listener, and
	 * posts EasyLocateTimeoutTask to run after 20 seconds on a Handler bound to the calling
	 * thread.
	 */
	final void startLocating() {
		showWaitingDialog(false, null);

		if (locationManager != null) {
			locationManager.requestLocationData(
					"lbs", -1, 10, this);

			new Handler()
					.postDelayed(new EasyLocateTimeoutTask(this), 20 * 1000L);
		}
	}

	/** Puts the cursor in the house-number field and shows the keyboard. */
	final void editAddress() {
		detailAddrInput.requestFocus();
		showKeyboard();
	}

	private void startGenerate() {

		// Does nothing while the house-number field is empty. The detail is sent as addrDetail,
		// addr and the typed text joined by "&&", for example "D&&A&&12"; curLoc is null until a
		// fix has arrived.
		if (!StringUtils.isEmpty(detailAddrInput.getText().toString())) {
			Intent intent = new Intent();

			intent.putExtra("easyBuyShowtime", showtime);

			intent.putExtra("easyBuyServ", service);


			intent.putExtra("easyBuyAddrDetail", addrDetail + "&&" + addr
					+ "&&" + detailAddrInput.getText());
			intent.putExtra("easyBuyProIds", proIds);
			intent.putExtra("easyBuyServLoc", servLoc);
			intent.putExtra("easyBuyCurLoc", curLoc);

			intent.setClass(this, EasyOrderGenActivity.class);

			startActivityForResult(intent,
					4102);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.easy_order_confirm_layout);
		readIntent();
		initViews();

		showOrderInfo();

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Each non-null fix dismisses the dialog, stores curLoc as "longitude,latitude", which is
		// the same order as servLoc, and tries startGenerate.
		if (amapLocation != null) {
			location = amapLocation;
			dismissWaitingDialog();
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			curLoc = geoLng + "," + geoLat;

			startGenerate();
		}
	}

	final void stopLocating() {

		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case 4102:
			// Same rule as on the main screen: RESULT_OK or 1 finishes with RESULT_OK and the
			// forwarded data, so a success travels back to EasyMainActivity.
			if (resultCode == RESULT_OK || resultCode == 1) {
				finishWithResult(RESULT_OK, data);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

}
