/*
 * Tests the QR scanner by handing decoded text straight to its scanning view and checking where
 * each kind of text leads. Service and activity codes open order, detail and payment screens,
 * while recharge and time-card codes end the scanner with a typed result. Other links open a
 * viewer, plain text shows a dialog and empty text shows a failure toast. Screens the scanner
 * starts are built from the recorded intents and their results are fed back with receiveResult.
 * This includes a login screen driven through its send-code and verify steps, using the captcha
 * the test server last issued.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


import com.google.zxing.client.android.ZxingView;
import com.oblelio.mm.patient.act.buss.SinceActiveDetailActivity;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.QrcodeScanActivity;
import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.PatientInfo;

/** Scanning a QR code from the More tab: service and activity codes, recharge and time cards, links, text. */
@RunWith(RobolectricTestRunner.class)
public class QrcodeScanTest extends ServerTestSupport {

	/**
	 * Application context for intents, API calls, string lookups and the vibrator service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Robolectric plays no audio: it is told how long the app's beep sound is. */
	@Before
	public void beepSound() {
		// Registered before each test: every media source reports a 150 ms duration and no
		// preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	/** Opens the scanner as MoreFragment.openScan does. */
	private QrcodeScanActivity openScanner() {
		// An explicit intent with no extras.
		Intent intent = new Intent();
		intent.setClass(app, QrcodeScanActivity.class);
		return Robolectric.buildActivity(QrcodeScanActivity.class, intent).setup().get();
	}

	/** The camera reads a QR code holding this text. */
	private static void scan(Activity scanner, String text) {
		((ZxingView) scanner.findViewById(R.id.zxingView)).decode(text);
	}

	private static IntentForResult nextScreen(Activity from) {
		// peek leaves the recorded request in place, so waiting does not consume it; get then
		// takes it, so the next call sees the following request.
		waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		return shadowOf(from).getNextStartedActivityForResult();
	}

	private static void assertOpens(Class<?> screen, int requestCode, IntentForResult started) {
		// Checks both the target class and the request code.
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
	}

	/** The login screen the scanner opened: the user logs in there, and its result goes back. */
	private static void logInOn(Activity scanner, IntentForResult opened, String phone) {
		assertOpens(LoginActivity.class, 4099, opened);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened.intent).setup().get();
		((TextView) login.findViewById(R.id.loginPhoneEt)).setText(phone);
		click(login.findViewById(R.id.sendBtn));
		waitForToast(login.getString(R.string.msg_login_send_succ)); // the reply has come
		((TextView) login.findViewById(R.id.verifyEt)).setText(server.lastCaptcha(phone));
		click(login.findViewById(R.id.submitBtn));
		// Login finishes itself after verifying; its result code and intent are then delivered to
		// the scanner unchanged.
		waitFor(login::isFinishing);
		shadowOf(scanner).receiveResult(opened.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** The detail screen the scanner opened for an activity code (a null phone: nobody logged in). */
	private SinceActiveDetailActivity activityDetail(String phone) throws Exception {
		// A null phone skips login, so the detail opens for a logged-out user.
		if (phone != null) login(phone);
		QrcodeScanActivity scanner = openScanner();
		// A numeric actId leads to the activity detail, while the service-code tests scan
		// actId=nil and reach the order screen.
		scan(scanner, "http://www.clinic.example/scan?servId=201&provId=11&actId=9001");
		IntentForResult opened = nextScreen(scanner);
		assertOpens(SinceActiveDetailActivity.class, 4105, opened);
		return Robolectric.buildActivity(SinceActiveDetailActivity.class, opened.intent).setup().get();
	}

	private static void signUp(SinceActiveDetailActivity detail, String name) {
		// The pay button asks for a name in an input dialog, and confirming it signs up under that
		// name.
		click(detail.findViewById(R.id.payBtn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.alert_input)).setText(name);
		dialog.findViewById(R.id.alert_right_btn).performClick();
	}

	@Test
	public void aServiceCodeLogsInThenOpensAFaceOrderWithTheServersDetails() throws Exception {
		String phone = "13300100001";
		QrcodeScanActivity scanner = openScanner();
		// Scanned while logged out, the service code opens the login screen first.
		scan(scanner, "http://www.clinic.example/scan?servId=101&provId=11&actId=nil");
		logInOn(scanner, shadowOf(scanner).getNextStartedActivityForResult(), phone);

		// The order screen starts only after login and the service lookup, so the test waits for
		// it.
		IntentForResult order = nextScreen(scanner);
		assertOpens(CreateOrderActivity.class, 4104, order);
		PatientInfo service = (PatientInfo) order.intent.getSerializableExtra("orderBuss");
		// The service id sits in PatientInfo's name field and its title in the phone field, with
		// price 20000 and time 60.
		assertEquals("101", service.getName());
		assertEquals("上门推拿", service.getPhone());
		assertEquals(20000, order.intent.getIntExtra("orderBussMoney", -1));
		assertEquals("60", order.intent.getStringExtra("orderTime"));
		Message2 provider = (Message2) order.intent.getSerializableExtra("doctor");
		assertEquals("11", provider.getTitle());
		assertEquals("王医生", provider.getContent());
		// The face-to-face source type; the order screen opened with this intent does not finish.
		assertEquals(PayType.faceBuy, order.intent.getSerializableExtra("sourceType"));
		assertFalse(Robolectric.buildActivity(CreateOrderActivity.class, order.intent).setup().get().isFinishing());
	}

	@Test
	public void anActivityCodeSignsUpUnderTheTypedNameAndOpensPayment() throws Exception {
		String phone = "13300100002";
		SinceActiveDetailActivity detail = activityDetail(phone);
		// The detail shows the provider's name and phone.
		assertEquals("王医生", ((TextView) detail.findViewById(R.id.drNameTv)).getText().toString());
		assertEquals("13800000011", ((TextView) detail.findViewById(R.id.drPhoneTv)).getText().toString());

		signUp(detail, "赵小红");
		IntentForResult pay = nextScreen(detail);
		assertOpens(PayMethodActivity.class, 4105, pay);
		// Payment opens for 9900 with 0 extra and the activity pay type.
		assertEquals(9900, pay.intent.getIntExtra("payOrderPrice", -1));
		assertEquals(0, pay.intent.getIntExtra("payOrderMore", -1));
		assertEquals(PayType.activePay, pay.intent.getSerializableExtra("payOrderType"));
		assertFalse(Robolectric.buildActivity(PayMethodActivity.class, pay.intent).setup().get().isFinishing());
		// The order number from the pay intent is looked up on the server: its contact is the
		// typed name and its note is the logged-in phone.
		String orderNum = ((Order) pay.intent.getSerializableExtra("payOrder")).getOrderId();
		JSONObject placed = (JSONObject) call(cb -> new OrderDetailRequest(app).request(cb, orderNum));
		assertEquals("赵小红", placed.getJSONObject("contact").getString("name"));
		assertEquals(phone, placed.getString("note"));
		assertEquals(9900, placed.getInt("price"));
	}

	@Test
	public void aRechargeCodeIsHandedBackAsTypeOne() throws Exception {
		login("13300100003");
		QrcodeScanActivity scanner = openScanner();
		// The text after code= comes back as scanResult with scanType 1, and the scanner is
		// already finishing right after the scan.
		scan(scanner, "https://www.clinic.example/recharge/?code=RC0100");
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("1", shadowOf(scanner).getResultIntent().getStringExtra("scanType"));
		assertEquals("RC0100", shadowOf(scanner).getResultIntent().getStringExtra("scanResult"));
	}

	@Test
	public void aTimeCardCodeLogsInFirstThenIsHandedBackAsTypeTwo() {
		QrcodeScanActivity scanner = openScanner();
		scan(scanner, "http://www.clinic.example/timecard/?code=TC0005");
		// A time-card code first needs login: the not-logged-in toast shows and login opens, and
		// only after it the scanner returns type 2.
		waitForToast(app.getString(R.string.msg_not_login));
		logInOn(scanner, shadowOf(scanner).getNextStartedActivityForResult(), "13300100004");
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("2", shadowOf(scanner).getResultIntent().getStringExtra("scanType"));
		assertEquals("TC0005", shadowOf(scanner).getResultIntent().getStringExtra("scanResult"));
	}

	@Test
	public void anotherLinkOpensWithBeepAndVibration() {
		QrcodeScanActivity scanner = openScanner();
		scan(scanner, "https://www.vendor.example/news");
		// Any other URL starts an ACTION_VIEW intent for it, together with a 200 ms vibration.
		Intent view = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://www.vendor.example/news", view.getDataString());
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void otherTextIsShownInADialogThatClosesTheScanner() {
		QrcodeScanActivity scanner = openScanner();
		scan(scanner, "会员卡 0001");
		// Text that is not a URL is shown in a message dialog, and its confirm button closes the
		// scanner with RESULT_CANCELED.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("会员卡 0001", ((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString());
		dialog.findViewById(R.id.alert_right_btn).performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
	}

	@Test
	public void emptyTextShowsTheScanFailedMessage() {
		QrcodeScanActivity scanner = openScanner();
		scan(scanner, "");
		// After the failure toast the scanner stays open, so scanning can go on.
		waitForToast(app.getString(R.string.msg_more_active_scan_fail));
		assertFalse(scanner.isFinishing());
	}

	@Test
	public void anUnknownServiceShowsTheServersMessageAndCloses() throws Exception {
		login("13300100005");
		QrcodeScanActivity scanner = openScanner();
		scan(scanner, "http://www.clinic.example/scan?servId=999&provId=11&actId=9001");
		// For service 999 the server's error text appears as the toast; the scanner then finishes
		// cancelled without starting any screen.
		waitForToast("服务不存在");
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		assertNull(shadowOf(scanner).getNextStartedActivityForResult());
	}

	@Test
	public void aCanceledOrderKeepsScanningAndAPlacedOneClosesWithCodeOne() throws Exception {
		String phone = "13300100006";
		login(phone);
		// One contact is added on the server first; after the scan the local contact table holds
		// one record.
		call(cb -> new ContactAdd(app).addContact(cb, "张三", phone, "110105001", "北京", "朝阳区", "建外街道", "1号", 1, false));
		QrcodeScanActivity scanner = openScanner();
		scan(scanner, "http://www.clinic.example/scan?servId=101&provId=11&actId=nil");
		IntentForResult order = nextScreen(scanner);
		assertEquals(1, ContactDao.getInstance().listAll().size());
		// A cancelled order returns the scanner to scanning.
		shadowOf(scanner).receiveResult(order.intent, Activity.RESULT_CANCELED, null);
		assertFalse(scanner.isFinishing());

		scan(scanner, "http://www.clinic.example/scan?servId=101&provId=11&actId=nil");
		order = nextScreen(scanner);
		shadowOf(scanner).receiveResult(order.intent, Activity.RESULT_OK, null);
		assertTrue(scanner.isFinishing());
		// A placed order finishes the scanner with result code 1, which differs from RESULT_OK
		// (-1).
		assertEquals(1, shadowOf(scanner).getResultCode());
	}

	@Test
	public void theActivityTabsShowTheServicesDetails() throws Exception {
		SinceActiveDetailActivity detail = activityDetail("13300100007");
		assertEquals("颈椎调理", ((TextView) detail.findViewById(R.id.firstLineTv)).getText().toString());
		TextView second = detail.findViewById(R.id.detailTip2);
		assertEquals("适用人群", second.getText().toString());
		ListView lines = detail.findViewById(R.id.detailLv);
		assertEquals("颈椎评估", lines.getAdapter().getItem(0));
		// Selecting the second tab swaps the divider under the tabs and refills the same list with
		// that tab's two lines.
		click(second);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tipDiliver2).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.tipDiliver1).getVisibility());
		assertEquals("低头族", lines.getAdapter().getItem(0));
		assertEquals(2, lines.getAdapter().getCount());
	}

	@Test
	public void payingLoggedOutOpensLogin() throws Exception {
		SinceActiveDetailActivity detail = activityDetail(null);
		// Paying logged out shows the not-logged-in toast and opens login for result with request
		// code 4099.
		click(detail.findViewById(R.id.payBtn));
		waitForToast(app.getString(R.string.msg_not_login));
		assertOpens(LoginActivity.class, 4099, shadowOf(detail).getNextStartedActivityForResult());
	}

	@Test
	public void backWithAnUnpaidSignUpAsksFirstAndPaymentClosesTheDetail() throws Exception {
		SinceActiveDetailActivity detail = activityDetail("13300100009");
		signUp(detail, "钱小明");
		IntentForResult pay = nextScreen(detail);

		// Back while the sign-up is unpaid asks for confirmation with the cancel-pay message
		// instead of leaving.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.msg_order_cancel_pay),
				((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString());
		// The left button keeps the detail open.
		dialog.findViewById(R.id.alert_left_btn).performClick();
		assertFalse(detail.isFinishing());

		// A cancelled payment result still finishes the detail, with RESULT_OK for its caller.
		shadowOf(detail).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}
}
