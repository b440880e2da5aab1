package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.ContactList;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.ServingDetail;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.parse.AddressParser;
import com.oblelio.mm.patient.parse.CouponParser;
import com.oblelio.mm.patient.parse.ServiceParser;
import com.oblelio.mm.patient.service.PushPayResultService;
import com.oblelio.mm.patient.wxapi.WXPayEntryActivity;

/** Booking and paying: the data the service screen loads first, taps, started screens and results. */
public abstract class OrderTestSupport extends ServerTestSupport {

	protected final Context app = RuntimeEnvironment.getApplication();

	protected static String body(Object data) throws Exception {
		return new JSONObject().put("data", data).toString();
	}

	/** A default contact in 朝阳区, Beijing, as the contact screen adds it; returns its id. */
	protected String addContact(String name) throws Exception {
		return addContact(name, "110105", "北京市", "朝阳区");
	}

	protected String addContact(String name, String areaCode, String city, String area) throws Exception {
		return call(cb -> new ContactAdd(app).addContact(cb, name, "13900000000", areaCode, city, area,
				"街道", "1号", 1, true)).toString();
	}

	/**
	 * What the service detail's "book" button loads before the order screen: the service
	 * (/serving/detail), its usable coupons (/coupon/available) and the contacts (/contact/list).
	 */
	protected PatientInfo loadService(String serviceId) throws Exception {
		PatientInfo service = ServiceParser.getInstance().parseServiceDetail(app,
				body(call(cb -> new ServingDetail(app).getServingDetail(cb, serviceId))));
		CouponParser.getInstance().parseUsedCouponList(body(call(cb -> new CouponList(app)
				.listAvailableCoupons(cb, service.getName(), service.getAddress(), "1"))));
		AddressParser.getInstance().parseAddressList(body(call(cb -> new ContactList(app).listContacts(cb))));
		return service;
	}

	/** The intent BussDetailActivity.createOrder builds. */
	protected static Intent fromServiceDetail(PatientInfo service) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity.class);
		intent.putExtra("orderBussMoney", service.getGender());
		intent.putExtra("orderTime", service.getBirthday());
		intent.putExtra("orderBuss", service);
		return intent;
	}

	/** Waits for the screen this activity starts for a result, checks it and its request code. */
	protected static Intent started(Activity activity, Class<?> screen, int requestCode) {
		ShadowActivity shadow = shadowOf(activity);
		waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/**
	 * The payment the pay screen stored for PushPayResultService, reported by that service as the
	 * app starts it (the stored payment is cleared once the server has it); returns its orderId.
	 */
	protected static String reportedPayment(String payMethod) {
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushPayResultService.class.getName(), report.getComponent().getClassName());
		SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("orderInfor", 0);
		String orderId = stored.getString("orderId", "");
		assertEquals(payMethod, stored.getString("payMethodType", ""));
		Robolectric.buildService(PushPayResultService.class, report).create();
		waitFor(() -> stored.getString("orderId", "").isEmpty());
		return orderId;
	}

	/** WeChat's answer to the payment this screen sent: WXPayEntryActivity opened and returned to the payer. */
	protected static WXPayEntryActivity weChatRoundTrip(Activity payer) {
		Intent wxIntent = started(payer, WXPayEntryActivity.class, 4113);
		WXPayEntryActivity wx = open(WXPayEntryActivity.class, wxIntent);
		returnTo(payer, wxIntent, wx);
		return wx;
	}

	/** The coupon list's row of the time card (-1 when there is none). */
	protected static int timecardRow(ListView rows) {
		int card = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if ("timecard".equals(((Coupon) rows.getAdapter().getItem(i)).getCouponType())) card = i;
		return card;
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands a finished screen's result to the screen that started it with this intent. */
	protected static void returnTo(Activity parent, Intent request, Activity child) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
