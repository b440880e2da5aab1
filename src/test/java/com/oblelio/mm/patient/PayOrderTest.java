/*
 * Drives the pay screen through each payment route: the balance, the Alipay app, the Alipay web
 * page and WeChat, plus leaving with back. placeAndPay logs a user in with a 20000 balance, places
 * an order at provider 11 and builds the intent the pay screen expects; orderNum is kept for later
 * order-status queries. By default the server reports third-party payments as unpaid, and
 * setBillingPaid(true) makes it report them paid. A successful payment leads to PaySuccActivity
 * (request code 4114), a report through PushPayResultService, and order status 2. Failures leave
 * the status at 1 and show msg_buss_pay_fail.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.oblelio.mm.patient.act.order.AlipayWebActivity;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.wxapi.WXPayEntryActivity;

/** The pay screen: balance, the Alipay app, the Alipay web page, WeChat; leaving it. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends OrderTestSupport {

	/**
	 * Set by placeAndPay and read by orderStatus, so each test must call placeAndPay first.
	 */
	private String orderNum;

	/** A user with 200 yuan, an order at provider 11 (as from the QR scan), and the intent CreateOrderActivity.startPay builds. */
	private Intent placeAndPay(String phone, String serviceId, int price) throws Exception {
		login(phone);
		String contactId = addContact("张三");
		JSONObject placed = (JSONObject) call(cb -> new OrderPlaceRequest(app).placeFaceOrder(cb, contactId, serviceId, "11", "", ""));
		orderNum = placed.getString("orderNum");
		// Prices are in hundredths of a yuan: 16800 is shown as 168, and 26800 is more than the
		// 20000 balance.
		assertEquals(price, placed.getInt("price"));
		Order order = new Order();
		order.setOrderId(orderNum);
		order.setServName("上门推拿");
		order.setServType("1");
		Intent intent = new Intent(app, PayMethodActivity.class);
		intent.putExtra("payOrder", order);
		intent.putExtra("payOrderPrice", price);
		// The part the 20000 balance cannot cover goes to the other payment method. For 16800 this
		// is max(0, -3200) = 0; for 26800 it is 6800.
		intent.putExtra("payOrderMore", Math.max(0, price - 20000));
		intent.putExtra("payOrderName", "上门推拿");
		intent.putExtra("payOrderDesc", "上门推拿");
		intent.putExtra("payOrderType", PayType.tnfwPay);
		return intent;
	}

	private int orderStatus() throws Exception {
		// Reads orderStatus from the order detail API each time, so it reflects the server after
		// every step.
		return ((JSONObject) call(cb -> new OrderDetailRequest(app).request(cb, orderNum))).getInt("orderStatus");
	}

	/** After a billed success: PaySuccActivity, and the report service with the stored payment. */
	private void checkPaidAndReported(PayMethodActivity pay, String payMethod) throws Exception {
		started(pay, PaySuccActivity.class, 4114);
		// reportedPayment checks the stored payMethodType, runs the report service and waits until
		// the stored orderId is cleared, returning the orderId it held.
		assertEquals(orderNum, reportedPayment(payMethod));
		assertEquals(2, orderStatus());
	}

	private static String get(String url) throws Exception {
		// try-with-resources closes the stream after the whole body has been read as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Plays the web view's part on the Alipay page: the pay page the screen loaded, a tap on its
	 * link, the page it leads to, and the result the page hands to the screen's JS bridge.
	 */
	private static void followPayPage(AlipayWebActivity web, String linkId) throws Exception {
		WebView view = web.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(view);
		WebViewClient client = shadow.getWebViewClient();
		// The page comes from the URL the screen last loaded and is fetched directly, because the
		// shadow web view renders nothing.
		String page = get(shadow.getLastLoadedUrl());
		// Finds the anchor with the given id. Its href is HTML-escaped, so &amp; is turned back
		// into & before the URL is used.
		Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(link.find());
		String next = link.group(1).replace("&amp;", "&");
		// Calls the screen's client in the order a real web view would: override check, page start
		// and, later, page finish.
		client.shouldOverrideUrlLoading(view, next);
		client.onPageStarted(view, next, null);
		// A link the screen handles at page start can finish it; then no page is fetched and
		// nothing is handed to the bridge.
		if (web.isFinishing()) {
			return;
		}
		String body = get(next);
		client.onPageFinished(view, next);
		// On page finish, the screen must load this javascript: URL so that its demo bridge
		// receives the page body.
		assertEquals("javascript:window.demo.getPayResult(document.body.innerHTML)", shadow.getLastLoadedUrl());
		Object bridge = shadow.getJavascriptInterface("demo");
		Method getPayResult = bridge.getClass().getMethod("getPayResult", String.class);
		// setAccessible lets the reflective call reach getPayResult even when the bridge's class
		// is not public.
		getPayResult.setAccessible(true);
		// Passes only the text between the body tags; the +6 skips the six characters of "<body>".
		getPayResult.invoke(bridge, body.substring(body.indexOf("<body>") + 6, body.indexOf("</body>")));
	}

	@Test
	public void theBalancePaysAndPaySuccessClosesTheOrderScreens() throws Exception {
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000001", "101", 16800));
		// balanceTv shows 16800 as 168元.
		assertEquals("168元", text(pay, R.id.balanceTv));
		click(pay, R.id.payBtn);
		Intent succIntent = started(pay, PaySuccActivity.class, 4114);
		// The balance route charges the server directly: 20000 - 16800 leaves 3200, and the order
		// is paid.
		assertEquals(20000 - 16800, server.user("13620000001").getLong("balance"));
		assertEquals(2, orderStatus());
		// No report service is started, because the balance payment needs no PushPayResultService
		// report.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

		PaySuccActivity succ = open(PaySuccActivity.class, succIntent);
		click(succ, R.id.confirmBtn);
		// Confirming on the success screen returns to the pay screen, which then closes with
		// RESULT_OK.
		returnTo(pay, succIntent, succ);
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void payingAnOrderAgainShowsTheRefusalAndClosesTheWaitingDialog() throws Exception {
		Intent intent = placeAndPay("13620000010", "101", 16800);
		PayMethodActivity pay = open(PayMethodActivity.class, intent);
		click(pay, R.id.payBtn);
		started(pay, PaySuccActivity.class, 4114);
		// The same intent pays an order that is already paid. The server's refusal is shown, and
		// the waiting dialog has to be closed.
		PayMethodActivity again = open(PayMethodActivity.class, intent);
		click(again, R.id.payBtn);
		waitForToast("订单当前状态不能支付");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theAlipayAppAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000002", "101", 16800));
		click(pay, R.id.alipayView);
		click(pay, R.id.payBtn);
		waitForToast(pay.getString(R.string.msg_buss_pay_fail));
		// With the server reporting unpaid, the pay screen opens no success screen, and the
		// balance is untouched.
		assertNull(shadowOf(pay).peekNextStartedActivityForResult());
		assertEquals(1, orderStatus());
		assertEquals(20000, server.user("13620000002").getLong("balance"));
	}

	@Test
	public void theAlipayAppPaidWithTheBalanceForTheRest() throws Exception {
		server.setBillingPaid(true);
		// Service 103 costs 26800. Alipay pays the 6800 that the 20000 balance cannot cover, so
		// the balance ends at 0 and the stored method is 31.
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000003", "103", 26800));
		click(pay, R.id.payBtn);
		checkPaidAndReported(pay, "31");
		assertEquals(0, server.user("13620000003").getLong("balance"));
	}

	@Test
	public void theAlipayWebPageAnswersUnpaid() throws Exception {
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000004", "101", 16800));
		click(pay, R.id.alipayWebView);
		click(pay, R.id.payBtn);
		Intent webIntent = started(pay, AlipayWebActivity.class, 4112);
		AlipayWebActivity web = open(AlipayWebActivity.class, webIntent);
		// The web page URL carries the order number and useBalance=0.
		assertEquals(server.url() + "/pay/aliweb?orderNum=" + orderNum + "&useBalance=0",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		followPayPage(web, "pay");
		returnTo(pay, webIntent, web);
		// The unpaid page makes the web screen finish with RESULT_CANCELED, and the pay screen
		// shows the failure toast.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
		assertEquals(pay.getString(R.string.msg_buss_pay_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, orderStatus());
	}

	@Test
	public void theAlipayWebPagePaid() throws Exception {
		server.setBillingPaid(true);
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000005", "101", 16800));
		click(pay, R.id.alipayWebView);
		click(pay, R.id.payBtn);
		Intent webIntent = started(pay, AlipayWebActivity.class, 4112);
		AlipayWebActivity web = open(AlipayWebActivity.class, webIntent);
		followPayPage(web, "pay");
		returnTo(pay, webIntent, web);
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		checkPaidAndReported(pay, "0");
		// After the web payment the balance is still 20000; the stored method is 0.
		assertEquals(20000, server.user("13620000005").getLong("balance"));
	}

	@Test
	public void cancellingOnTheAlipayWebPageIsAFailedPayment() throws Exception {
		server.setBillingPaid(true);
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000006", "101", 16800));
		click(pay, R.id.alipayWebView);
		click(pay, R.id.payBtn);
		Intent webIntent = started(pay, AlipayWebActivity.class, 4112);
		AlipayWebActivity web = open(AlipayWebActivity.class, webIntent);
		// Following the cancel link counts as a failed payment even though the server would report
		// paid.
		followPayPage(web, "cancel");
		returnTo(pay, webIntent, web);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
		assertEquals(pay.getString(R.string.msg_buss_pay_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(1, orderStatus());
	}

	@Test
	public void weChatAnswersUnpaid() throws Exception {
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000007", "101", 16800));
		click(pay, R.id.wChatView);
		click(pay, R.id.payBtn);
		// weChatRoundTrip waits for WXPayEntryActivity (request code 4113), opens it and returns
		// its result to the pay screen.
		WXPayEntryActivity wx = weChatRoundTrip(pay);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wx).getResultCode());
		assertEquals(pay.getString(R.string.msg_buss_pay_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).peekNextStartedActivityForResult());
		assertEquals(1, orderStatus());
	}

	@Test
	public void weChatPaid() throws Exception {
		server.setBillingPaid(true);
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000008", "101", 16800));
		click(pay, R.id.wChatView);
		click(pay, R.id.payBtn);
		WXPayEntryActivity wx = weChatRoundTrip(pay);
		assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());
		// WeChat's success is reported with stored method 2.
		checkPaidAndReported(pay, "2");
	}

	@Test
	public void backAsksBeforeLeavingThePayScreen() throws Exception {
		PayMethodActivity pay = open(PayMethodActivity.class, placeAndPay("13620000009", "101", 16800));
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(pay.getString(R.string.msg_order_cancel_pay),
				((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
		// The left button of the confirm dialog keeps the pay screen open.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_left_btn).performClick();
		assertFalse(pay.isFinishing());
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The right button closes the pay screen with RESULT_CANCELED, and the order stays unpaid
		// at status 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick();
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		assertEquals(1, orderStatus());
	}
}
