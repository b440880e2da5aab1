/*
 * Tests the quick order from start to end against the server. The map screen is built from the
 * /service/realtime reply, and each later screen is built from the intent the previous one
 * started; results go back through receiveResult or returnTo. Map checks read the camera and the
 * markers of the AMap inside the map view and compare positions in metres. Once the placing screen
 * has run, its turning logo keeps frames pending, so the choreographer is paused, and await, next
 * and framedCall move the clock one frame per round. The after-hook clears the location property
 * and unpauses the choreographer, so the next test starts without either.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.oblelio.mm.patient.act.buss.easybuy.EasyMainActivity;
import com.oblelio.mm.patient.act.buss.easybuy.EasyOrderConfirmActivity;
import com.oblelio.mm.patient.act.buss.easybuy.EasyOrderFailActivity;
import com.oblelio.mm.patient.act.buss.easybuy.EasyOrderGenActivity;
import com.oblelio.mm.patient.act.buss.easybuy.EasyOrderSuccActivity;
import com.oblelio.mm.patient.act.buss.easybuy.EasySearchActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.WebViewFullActivity;
import com.oblelio.mm.patient.act.buss.buy.CouponSelectActivity;
import com.oblelio.mm.patient.act.order.OrderCommentActivity;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.api.PlaceOrderRequest;
import com.oblelio.mm.patient.api.RealtimeService;
import com.oblelio.mm.patient.data.PatientInfo;

/** The quick order on the map: open, locate, pick the duration, move, search, order. */
@RunWith(RobolectricTestRunner.class)
public class EasyBuyTest extends OrderTestSupport {

	/** My position (the stand-in's default fix) and the nearest place and provider to it. */
	private static final LatLng ME = new LatLng(39.9210, 116.4540);

	@After
	public void backHome() {
		// Tests may set mm.location to move my fix, and placed() pauses the choreographer; both
		// are undone here before the next test.
		System.clearProperty("mm.location");
		ShadowChoreographer.setPaused(false);
	}

	/** The Home tile's way in: /service/realtime, then the map with the reply (act/EasyBuyCallback). */
	private EasyMainActivity openMap() {
		String[] config = new String[1];
		// A non-zero code stores an empty string, so the wait below still ends and the map opens
		// with an empty config.
		new RealtimeService(app).getRealtimeService((code, data) -> config[0] = code == 0 ? data.toString() : "");
		waitFor(() -> config[0] != null);
		Intent intent = new Intent(app, EasyMainActivity.class).putExtra("easyBuyConfig", config[0]);
		return Robolectric.buildActivity(EasyMainActivity.class, intent).setup().get();
	}

	/** Opens the map and waits until the service point has an address and a waiting time. */
	private EasyMainActivity openReadyMap() {
		EasyMainActivity map = openMap();
		waitFor(() -> ready(map));
		return map;
	}

	private static boolean ready(EasyMainActivity map) {
		// Both views are checked because the left one hides when no provider can come, as the
		// slider test shows.
		return map.findViewById(R.id.easyBuyTimeView).getVisibility() == View.VISIBLE
				&& map.findViewById(R.id.easyBuyLeftView).getVisibility() == View.VISIBLE;
	}

	private static AMap amap(EasyMainActivity map) {
		return ((MapView) map.findViewById(R.id.map)).getMap();
	}

	/** A finger drawn over the view from one point to another in steps, then lifted. */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		// All events share one down time; the moves come 10 ms apart and the lift comes 10 ms
		// after the last, so the gesture lasts 110 ms in all.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Step i of 10 lies i tenths of the way along; going from 0 to 100, the moves land at
			// 10, 20 and so on up to 100.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Drags the map so that its centre moves to about the given point. */
	private static void dragMapTo(EasyMainActivity map, LatLng to) {
		LatLng from = amap(map).getCameraPosition().target;
		// Gives the degrees of longitude per pixel at this zoom for 256-pixel tiles; at zoom 15
		// that is 360 / (256 × 32768), about 0.0000429.
		double deg = 360.0 / (256 * Math.pow(2, amap(map).getCameraPosition().zoom));
		// Moving east means pulling the content left, so the finger starts dx pixels to the right
		// of where it ends.
		float dx = (float) ((to.longitude - from.longitude) / deg);
		// A pixel spans fewer degrees of latitude, by cos(latitude); for example, 0.003° south at
		// 39.92° and zoom 15 is 0.003 / 0.0000429 / 0.767, about 91 pixels.
		float dy = (float) ((to.latitude - from.latitude) / deg / Math.cos(Math.toRadians(from.latitude)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The finger starts where the target shows, at 1000 + dx across and 1000 − dy down with
		// north up, and pulls that spot to (1000, 1000).
		drag(map.findViewById(R.id.map), 1000 + dx, 1000 - dy, 1000, 1000);
	}

	private static boolean near(LatLng a, LatLng b, double metres) {
		// calculateLineDistance returns metres, so the tolerance is in metres too.
		return AMapUtils.calculateLineDistance(a, b) <= metres;
	}

	// ---- open the map, locate me, the nearby providers ----

	@Test
	public void theMapOpensWithTheServersQuickOrderServices() {
		// No login here: the recommended service and its price come from the realtime reply alone.
		EasyMainActivity map = openMap();
		assertFalse(map.isFinishing());
		assertEquals("肩颈放松", text(map, R.id.recommendTv));
		assertEquals("99", text(map, R.id.servicePriceTv));
	}

	@Test
	public void locatingCentresTheMapAndShowsTheAddressAndTheWaitingTime() throws Exception {
		login("13900090001");
		EasyMainActivity map = openReadyMap();
		// Locating puts the camera within a metre of my fix.
		assertTrue(near(amap(map).getCameraPosition().target, ME, 1));
		assertEquals("建外街道社区服务中心", text(map, R.id.addrTv));
		// the nearest free provider (王医生, about 130 m away) comes in 10 minutes
		assertEquals("10\n" + map.getString(R.string.msg_time_unit), text(map, R.id.timeTv));
		assertEquals(map.getString(R.string.msg_easy_buy), text(map, R.id.easyBuyTv));
		// providers within the radius: 王医生 free, 张医生 busy
		assertEquals(2, amap(map).getMarkers().size());
		// Free providers use doctor_mark_icon, so the count of that icon gives the free ones.
		int free = 0;
		for (Marker m : amap(map).getMarkers())
			if (m.getIcon().getResourceId() == R.drawable.doctor_mark_icon) free++;
		assertEquals(1, free);
		// The server records my position as longitude,latitude with the trailing zeros dropped,
		// followed by " (appoint)".
		waitFor(() -> server.user("13900090001").optString("glanceLoc").equals("116.454,39.921 (appoint)"));
	}

	@Test
	public void theDurationSliderChangesThePriceAndSearchesForThatDuration() {
		System.setProperty("mm.location", "116.3160,39.9840"); // 中关村: only 李医生, who does 30 minutes
		EasyMainActivity map = openReadyMap();
		assertEquals("中关村大厦", text(map, R.id.addrTv));
		// The x value is a point on the slider, and 160 lands on its middle stop.
		tapSlider(map, 160); // the middle: 45 minutes
		assertEquals("温和艾灸", text(map, R.id.recommendTv));
		assertEquals("128", text(map, R.id.servicePriceTv));
		// With no provider here for 45 minutes, the button shows the empty message and the left
		// view hides.
		waitFor(() -> map.getString(R.string.msg_easy_buy_empty).equals(text(map, R.id.easyBuyTv)));
		assertEquals(View.GONE, map.findViewById(R.id.easyBuyLeftView).getVisibility());
		tapSlider(map, 20); // back to 30 minutes
		assertEquals("99", text(map, R.id.servicePriceTv));
		waitFor(() -> ready(map));
		assertEquals(map.getString(R.string.msg_easy_buy), text(map, R.id.easyBuyTv));
		// tapping the duration already chosen shows the service info, and again hides it
		tapSlider(map, 20);
		assertEquals(View.VISIBLE, map.findViewById(R.id.easyInfoView).getVisibility());
		tapSlider(map, 20);
		assertEquals(View.GONE, map.findViewById(R.id.easyInfoView).getVisibility());
	}

	private static void tapSlider(EasyMainActivity map, float x) {
		// Lets pending work run first, so the slider has settled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Start and end points are equal, so the slider gets a touch at x with no movement.
		drag(map.findViewById(R.id.slidingBtnView), x, 30, x, 30);
	}

	// ---- move the service point ----

	@Test
	public void myPositionButtonBringsTheMapBack() {
		EasyMainActivity map = openReadyMap();
		dragMapTo(map, new LatLng(39.9180, 116.4470)); // 日坛公园, 700 m away: no question asked
		// No dialog has shown at all, so a 700 m move needs no confirming.
		waitFor(() -> "日坛公园".equals(text(map, R.id.addrTv)) && ready(map));
		assertNull(ShadowDialog.getLatestDialog());
		// The button brings the camera back to within a metre of me straight away.
		click(map, R.id.myLocationView);
		assertTrue(near(amap(map).getCameraPosition().target, ME, 1));
		waitFor(() -> "建外街道社区服务中心".equals(text(map, R.id.addrTv)) && ready(map));
		// a move due west, the latitude unchanged, is a move too
		dragMapTo(map, new LatLng(amap(map).getCameraPosition().target.latitude, 116.4470));
		waitFor(() -> "北京市朝阳区建外街道".equals(text(map, R.id.addrTv)) && ready(map));
	}

	/**
	 * The move question below comes up for this point but not for the 700 m move in the test
	 * above.
	 */
	private static final LatLng FAR = new LatLng(39.9410, 116.4840); // about 3.4 km north-east of me

	@Test
	public void aPointFarFromMeAsksOnceAndCancelKeepsIt() {
		EasyMainActivity map = openReadyMap();
		dragMapTo(map, FAR);
		// The drag alone brings up the dialog.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(map.getString(R.string.msg_easy_buy_move_tip), ((TextView) ask.findViewById(R.id.alert_msg)).getText().toString());
		ask.findViewById(R.id.alert_left_btn).performClick(); // cancel
		// the point stays: the address of the nearest place around it, 王医生 3 km away comes in 45 minutes
		waitFor(() -> ready(map));
		// Cancel leaves the camera within 10 m of the dragged point.
		assertTrue(near(amap(map).getCameraPosition().target, FAR, 10));
		assertEquals("北京市朝阳区三里屯街道", text(map, R.id.addrTv));
		assertEquals("45\n" + map.getString(R.string.msg_time_unit), text(map, R.id.timeTv));
		// once only
		dragMapTo(map, new LatLng(39.9450, 116.4880));
		waitFor(() -> ready(map));
		// Another far move shows no new dialog, because the latest dialog is still the first one.
		assertEquals(ask, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aPointFarFromMeAsksAndOkGoesBackToMe() {
		EasyMainActivity map = openReadyMap();
		dragMapTo(map, FAR);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick(); // OK
		// OK moves the camera back to within a metre of me at once.
		assertTrue(near(amap(map).getCameraPosition().target, ME, 1));
		waitFor(() -> "建外街道社区服务中心".equals(text(map, R.id.addrTv)) && ready(map));
	}

	@Test
	public void searchingAnAddressMakesThePickedPlaceTheServicePoint() {
		EasyMainActivity map = openReadyMap();
		click(map, R.id.addrView);
		// Tapping the address opens the search for a result with code 4103, carrying my city's
		// name.
		Intent open = opened(map, EasySearchActivity.class, 4103);
		assertEquals("北京市", open.getStringExtra("easyBuyCityName"));
		EasySearchActivity search = Robolectric.buildActivity(EasySearchActivity.class, open).setup().get();
		TextView keyword = search.findViewById(R.id.keyWordEt);
		ListView list = search.findViewById(R.id.suggestWordsLv);
		for (String typed : new String[] { "三", "三里", "三里屯" })
			keyword.setText(typed); // one search per keystroke; the last one's answer is shown
		// Only the last keyword's single suggestion may remain in the list.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
				&& "三里屯太古里".equals(list.getAdapter().getItem(0)));
		View row = list.getAdapter().getView(0, null, list);
		// Tapping the row's text picks the place, and the search finishes with RESULT_OK.
		click(row.findViewById(R.id.itemContentTv));
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		// Handing the pick back moves the camera onto the picked place.
		shadowOf(map).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		LatLng sanlitun = new LatLng(39.9335, 116.4545);
		assertTrue(near(amap(map).getCameraPosition().target, sanlitun, 1));
		waitFor(() -> "三里屯太古里".equals(text(map, R.id.addrTv)) && ready(map));
	}

	// ---- the service info ----

	@Test
	public void theContraindicationsAndTheOrderNoticeOpenFullScreen() {
		EasyMainActivity map = openReadyMap();
		// A fling up opens the service info, which holds the two links.
		flingOperatePanel(map, -150);
		click(map, R.id.tabooInfoTv);
		// Each link starts the full-screen web view without a result, with its address in webUrl.
		Intent page = shadowOf(map).getNextStartedActivity();
		assertEquals(WebViewFullActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.homecare.example/app-pages/contraindication.html", page.getStringExtra("webUrl"));
		click(map, R.id.orderNoticeTv);
		page = shadowOf(map).getNextStartedActivity();
		assertEquals("http://www.homecare.example/app-pages/order-notice.html", page.getStringExtra("webUrl"));
		// Building the web screen from that intent checks that it opens without finishing.
		WebViewFullActivity web = Robolectric.buildActivity(WebViewFullActivity.class, page).setup().get();
		assertFalse(web.isFinishing());
	}

	/** A quick swipe over the bottom panel's edge, up (dy < 0) or down. */
	private static void flingOperatePanel(EasyMainActivity map, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The finger starts 2 pixels in from the panel's left edge at y 200 and moves dy over 110
		// ms.
		drag(map.findViewById(R.id.easyOperateView), 2, 200, 2, 200 + dy);
	}

	@Test
	public void theServiceInfoShowsAndHidesByFlingTapAndMapTap() {
		EasyMainActivity map = openReadyMap();
		View info = map.findViewById(R.id.easyInfoView);
		assertEquals(View.GONE, info.getVisibility());
		// Fling up shows the info and fling down hides it; two taps on the duration then toggle it
		// the same way.
		flingOperatePanel(map, -150);
		assertEquals(View.VISIBLE, info.getVisibility());
		flingOperatePanel(map, 150);
		assertEquals(View.GONE, info.getVisibility());
		click(map, R.id.servDurationView);
		assertEquals(View.VISIBLE, info.getVisibility());
		click(map, R.id.servDurationView);
		assertEquals(View.GONE, info.getVisibility());
		click(map, R.id.servDurationView);
		// A tap on the map closes the info that the duration tap opened.
		click(map, R.id.map);
		assertEquals(View.GONE, info.getVisibility());
	}

	// ---- start the order, or leave ----

	@Test
	public void loggedOutTheOrderAsksForLoginFirstThenGoesOn() throws Exception {
		EasyMainActivity map = openReadyMap();
		// Without a login, the button shows the login message and opens LoginActivity for result
		// 4099.
		click(map, R.id.easyBuyBtn);
		assertEquals(map.getString(R.string.msg_not_login), ShadowToast.getTextOfLatestToast());
		Intent login = opened(map, LoginActivity.class, 4099);
		login("13900090002");
		// The test logs in itself and hands back RESULT_OK, as the login screen would.
		shadowOf(map).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the services read again
		Intent confirm = startOrder(map);
		assertEquals("11", confirm.getStringExtra("easyBuyProIds"));
	}

	/** The screen this one has just started for a result (waited for, checked), taken off both of Robolectric's lists. */
	private static Intent opened(Activity a, Class<?> screen, int requestCode) {
		// started() waits for and checks the start for a result; the plain start record is dropped
		// too, so a later getNextStartedActivity on this activity sees only newer starts.
		Intent intent = started(a, screen, requestCode);
		shadowOf(a).getNextStartedActivity();
		return intent;
	}

	/** Taps the order button and returns the confirm screen's intent. */
	private static Intent startOrder(EasyMainActivity map) {
		click(map, R.id.easyBuyBtn);
		// The confirm screen opens with request code 4102.
		return opened(map, EasyOrderConfirmActivity.class, 4102);
	}

	@Test
	public void loggedInTheOrderChecksAndTakesTheCouponsToTheConfirmScreen() throws Exception {
		login("13900090003");
		EasyMainActivity map = openReadyMap();
		Intent confirm = startOrder(map);
		// The extras carry the provider ids, the waiting minutes, the address, my position as
		// longitude,latitude, and the patient record.
		assertEquals("11", confirm.getStringExtra("easyBuyProIds"));
		assertEquals("10", confirm.getStringExtra("easyBuyShowtime"));
		assertEquals("建外街道社区服务中心", confirm.getStringExtra("easyBuyAddr"));
		assertEquals("116.454,39.921", confirm.getStringExtra("easyBuyServLoc"));
		assertEquals("101", ((PatientInfo) confirm.getSerializableExtra("easyBuyServ")).getName());
		JSONArray coupons = (JSONArray) call(cb -> new com.oblelio.mm.patient.api.CouponList(app).listAvailableCoupons(cb, "101", "1", "1"));
		// Starting the order stores the available coupons in CouponDao, as many as the server
		// lists for these arguments.
		assertEquals(coupons.length(), com.oblelio.mm.patient.data.CouponDao.getInstance().getUsedCoupons().size());
	}

	@Test
	public void withAnOpenQuickOrderTheServerRefusesAndTheMapCloses() throws Exception {
		login("13900090004");
		// An open quick order placed beforehand makes the server refuse the next one.
		call(cb -> new PlaceOrderRequest(app).sendPlaceOrder(cb, "101", "a&&b&&1号", "11", "116.454,39.921", "116.454,39.921"));
		EasyMainActivity map = openReadyMap();
		click(map, R.id.easyBuyBtn);
		waitForToast(map.getString(R.string.msg_easy_can_not_buy_error));
		// After the refusal the map closes with RESULT_OK.
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
	}

	@Test
	public void leavingTheMapPlacesNothing() throws Exception {
		login("13900090005");
		EasyMainActivity map = openReadyMap();
		// Both ways out, the back image and the hardware back, cancel the map.
		click(map, R.id.title_back_img);
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(map).getResultCode());
		EasyMainActivity again = openReadyMap();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
		// Two more seconds of looper time show that nothing starts later either.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(again).getNextStartedActivity());
		// The server still allows placing an order, so nothing was placed.
		assertEquals(Boolean.TRUE, call(cb -> new com.oblelio.mm.patient.api.PreorderPlaceCheck(app).canPlaceOrder(cb)));
	}

	// ---- confirm, place, wait ----

	/** Logs in, opens the map and starts an order: the confirm screen as the map opens it. */
	private EasyOrderConfirmActivity openConfirm(String phone) throws Exception {
		login(phone);
		// The map is built only to produce the confirm intent.
		Intent confirm = startOrder(openReadyMap());
		return Robolectric.buildActivity(EasyOrderConfirmActivity.class, confirm).setup().get();
	}

	@Test
	public void theConfirmScreenLocatesMeAndGoesOnWithTheHouseNumber() throws Exception {
		EasyOrderConfirmActivity confirm = openConfirm("13900090006");
		assertEquals("建外街道社区服务中心", text(confirm, R.id.addrTv));
		assertEquals("10", text(confirm, R.id.arriveMinuteTv));
		// The shown price is 9900 cents less the money of the first stored coupon; a 2000 coupon,
		// for example, shows 7900 in the app's format.
		int coupon = ((com.oblelio.mm.patient.data.Coupon) com.oblelio.mm.patient.data.CouponDao.getInstance().getUsedCoupons().get(0)).getCouponMoney();
		assertEquals(com.oblelio.mm.common.web.NumberUtils.formatCentsOrInteger(9900 - coupon), text(confirm, R.id.servicePrice));
		click(confirm, R.id.orderStateTv); // no house number yet: nothing happens
		shadowOf(Looper.getMainLooper()).idle();
		// peek leaves the list as it is; nothing was started for a result.
		assertNull(shadowOf(confirm).peekNextStartedActivityForResult());
		((TextView) confirm.findViewById(R.id.detailAddrView)).setText("3号楼2单元101");
		click(confirm, R.id.orderStateTv);
		Intent gen = opened(confirm, EasyOrderGenActivity.class, 4102);
		// The address detail joins the full address, the place name and the house number with
		// "&&".
		assertEquals("北京市朝阳区建外街道建国门外大街1号&&建外街道社区服务中心&&3号楼2单元101", gen.getStringExtra("easyBuyAddrDetail"));
		assertEquals("116.454,39.921", gen.getStringExtra("easyBuyCurLoc"));
	}

	/** The confirm screen's way on, with a house number typed. */
	private Intent genIntent(String phone) throws Exception {
		EasyOrderConfirmActivity confirm = openConfirm(phone);
		((TextView) confirm.findViewById(R.id.detailAddrView)).setText("5号");
		// With a house number typed, the same tap goes on to the placing screen.
		click(confirm, R.id.orderStateTv);
		return opened(confirm, EasyOrderGenActivity.class, 4102);
	}

	/**
	 * Opens the placing screen and runs its three steps (1.5 s each), then waits for the screen it
	 * opens. Its logo turns for as long as it is open, so frames run only as the clock moves, one
	 * per frame time.
	 */
	private static Intent placed(Intent intent) {
		// While paused, the choreographer runs frames only as the clock moves, so idling does not
		// run the logo's frames on its own.
		ShadowChoreographer.setPaused(true);
		EasyOrderGenActivity gen = Robolectric.buildActivity(EasyOrderGenActivity.class, intent).setup().get();
		Duration frame = ShadowChoreographer.getFrameDelay();
		// Allows at most 6 s of frames, enough for the three 1.5 s steps (4.5 s); with 16 ms
		// frames that is 375 rounds, and the loop stops early once a start for a result appears.
		for (int i = 0; i < 6000 / frame.toMillis() && shadowOf(gen).peekNextStartedActivityForResult() == null; i++)
			shadowOf(Looper.getMainLooper()).idleFor(frame);
		// The outcome screen may still be waiting on a server reply after the loop.
		waitFor(() -> shadowOf(gen).peekNextStartedActivityForResult() != null);
		assertEquals(4102, shadowOf(gen).peekNextStartedActivityForResult().requestCode);
		// Drops the plain start record, then takes the start for a result and returns its intent,
		// for the success or the fail screen.
		shadowOf(gen).getNextStartedActivity();
		return shadowOf(gen).getNextStartedActivityForResult().intent;
	}

	@Test
	public void placingTheOrderShowsTheProviderWhoTookIt() throws Exception {
		Intent intent = genIntent("13900090007");
		Intent succ = placed(intent);
		assertEquals(EasyOrderSuccActivity.class.getName(), succ.getComponent().getClassName());
		assertEquals("王医生", succ.getStringExtra("easyBuyDrName"));
		assertEquals("13800000011", succ.getStringExtra("easyBuyDrCellNum"));
		// framedCall is used because frames are paused once placed() has run.
		JSONObject detail = (JSONObject) framedCall(cb -> new com.oblelio.mm.patient.api.OrderDetailRequest2(app).sendOrderDetail(cb, succ.getStringExtra("easyBuyOrderNum")));
		assertEquals("101", detail.getString("servId"));
	}

	@Test
	public void afterThreeTurnsOfTheLogoTheWayHomeShowsAndLeaves() throws Exception {
		Intent intent = genIntent("13900090009");
		// Pauses frames as placed() does, but builds the screen here so the way-home view can be
		// watched.
		ShadowChoreographer.setPaused(true);
		EasyOrderGenActivity gen = Robolectric.buildActivity(EasyOrderGenActivity.class, intent).setup().get();
		View home = gen.findViewById(R.id.backHomeView);
		gen.onBackPressed(); // the hardware back does nothing here
		assertFalse(gen.isFinishing());
		// Runs up to 12 s of frames, one per round, until the way-home view shows.
		for (int i = 0; i < 12000 / ShadowChoreographer.getFrameDelay().toMillis() && home.getVisibility() != View.VISIBLE; i++)
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		assertEquals(View.VISIBLE, home.getVisibility());
		click(gen.findViewById(R.id.backHomeTv));
		assertTrue(gen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gen).getResultCode());
	}

	@Test
	public void aFailedPlacementShowsTheServersMessage() throws Exception {
		Intent intent = genIntent("13900090008").putExtra("easyBuyProIds", "13"); // only the busy 张医生
		Intent fail = placed(intent);
		// The server's refusal message is carried to the fail screen and shown there.
		assertEquals(EasyOrderFailActivity.class.getName(), fail.getComponent().getClassName());
		assertEquals("附近暂无可接单的服务人员", fail.getStringExtra("easyBuyError"));
		EasyOrderFailActivity screen = Robolectric.buildActivity(EasyOrderFailActivity.class, fail).setup().get();
		assertEquals("附近暂无可接单的服务人员", text(screen, R.id.failMsgContentTv));
		click(screen, R.id.title_back_img);
		// Backing out of the fail screen still returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	// ---- follow, coupon, pay, cancel, call, comment ----

	/** Places an order through the map, confirm and placing screens and opens the screen that follows it. */
	private EasyOrderSuccActivity openSucc(String phone) throws Exception {
		Intent succ = placed(genIntent(phone)); // the placing screen's logo still turns: frames only as the clock moves
		return open(EasyOrderSuccActivity.class, succ);
	}

	/** Lets the screen poll /preorder/status (every 3 s) until the server says the service is done. */
	private static void served(EasyOrderSuccActivity succ) throws Exception {
		String done = succ.getString(R.string.title_easy_order_ser_complete);
		// Runs at most 400 rounds of 500 ms, or 200 s of looper time, which covers about 66 polls
		// at 3 s each.
		for (int i = 0; i < 400 && !done.equals(text(succ, R.id.title_text)); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20); // the reply's own time
		}
		assertEquals(done, text(succ, R.id.title_text));
	}

	/**
	 * Runs the app until the condition holds. While the placing screen is open its logo keeps
	 * turning, so frames (and the messages queued behind a layout) run only as the clock moves:
	 * each round moves it one frame.
	 */
	private static void await(java.util.function.BooleanSupplier condition) {
		waitFor(() -> {
			// Moving the clock by one frame delay each round both runs a frame and lets go the
			// messages held behind it.
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			return condition.getAsBoolean();
		});
	}

	/** The screen this one has just started for a result, as opened() but running frames. */
	private static Intent next(Activity a, Class<?> screen, int requestCode) {
		// Waits with frames running, since a plain wait would never see the start.
		await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
		return opened(a, screen, requestCode);
	}

	/** The screen has had its first /preorder/status reply: the order is being served (status 4). */
	private static void firstPollAnswered(EasyOrderSuccActivity succ) throws Exception {
		java.lang.reflect.Field status = EasyOrderSuccActivity.class.getDeclaredField("orderStatus");
		// setAccessible lets the test read the screen's private field.
		status.setAccessible(true);
		await(() -> {
			try {
				// Checks until the field reads 4; the checked exception becomes a test failure.
				return status.getInt(succ) == 4;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	private static String orderNum(EasyOrderSuccActivity succ) {
		return succ.getIntent().getStringExtra("easyBuyOrderNum");
	}

	private JSONObject serverOrder(EasyOrderSuccActivity succ) throws Exception {
		return (JSONObject) framedCall(cb -> new com.oblelio.mm.patient.api.OrderDetailRequest(app).request(cb, orderNum(succ)));
	}

	/**
	 * As call(), with frames running meanwhile: after placed() the choreographer is paused, and a
	 * pending layout holds back the reply until a frame runs.
	 */
	private static Object framedCall(java.util.function.Consumer<com.oblelio.mm.common.callback.ObjectCallback> request) throws Exception {
		// call() gets await as its way of waiting, so every check also moves the clock one frame.
		return call(request, EasyBuyTest::await);
	}

	@Test
	public void theOrderShowsItsProviderAndIsFollowedUntilServed() throws Exception {
		EasyOrderSuccActivity succ = openSucc("13900090011");
		assertEquals("王医生", text(succ, R.id.drNameTv));
		// The screen shows the provider and the waiting time from the placing reply.
		assertEquals("10", text(succ, R.id.arriveMinuteTv));
		assertEquals("99", text(succ, R.id.orderPrimePriceTv));
		assertEquals("79", text(succ, R.id.payMoneyTv)); // the new user's 20 yuan coupon
		assertEquals(String.format(succ.getString(R.string.msg_buy_coupon_num), 1), text(succ, R.id.couponNumTv));
		served(succ);
		// Once served, the server reports servStatus 3 and orderStatus 1, meaning the order is
		// waiting for payment.
		assertEquals(3, serverOrder(succ).getInt("servStatus"));
		assertEquals(1, serverOrder(succ).getInt("orderStatus")); // served, to pay
	}

	@Test
	public void aServedOrderIsPaidFromTheBalanceThenCommented() throws Exception {
		EasyOrderSuccActivity succ = openSucc("13900090012");
		served(succ);
		// The pay button opens the pay method screen for result 4105.
		click(succ, R.id.createBtn);
		Intent payIntent = next(succ, PayMethodActivity.class, 4105);
		assertEquals(7900, payIntent.getIntExtra("payOrderPrice", 0)); // the bill: 99 yuan less the 20 yuan coupon
		assertEquals(0, payIntent.getIntExtra("payOrderMore", -1)); // the balance covers it
		assertEquals(PayType.easyBuy, payIntent.getSerializableExtra("payOrderType"));
		PayMethodActivity pay = open(PayMethodActivity.class, payIntent);
		click(pay, R.id.payBtn);
		// Paying from the balance opens the pay success screen for result 4114.
		Intent paidIntent = next(pay, PaySuccActivity.class, 4114);
		// The balance drops by the bill: 20000 − 7900 = 12100 cents.
		assertEquals(20000 - 7900, server.user("13900090012").getLong("balance"));
		PaySuccActivity paid = open(PaySuccActivity.class, paidIntent);
		assertEquals(paid.getString(R.string.msg_pay_serv_prompt_easy), text(paid, R.id.payPromptTv));
		click(paid, R.id.confirmBtn);
		// returnTo hands each result back down the chain, innermost screen first.
		returnTo(pay, paidIntent, paid);
		returnTo(succ, payIntent, pay);
		assertEquals(succ.getString(R.string.msg_pay_success), ShadowToast.getTextOfLatestToast());

		Intent commentIntent = next(succ, OrderCommentActivity.class, 4116); // after /order/detail
		assertEquals("11", commentIntent.getStringExtra("drId"));
		OrderCommentActivity comment = open(OrderCommentActivity.class, commentIntent);
		((RatingBar) comment.findViewById(R.id.skillRb)).setRating(5);
		((RatingBar) comment.findViewById(R.id.servRb)).setRating(4);
		((RatingBar) comment.findViewById(R.id.timeRb)).setRating(5);
		((TextView) comment.findViewById(R.id.commentEt)).setText("准时，手法好");
		// The button with id comfirmBtn sends the three ratings and the text.
		click(comment, R.id.comfirmBtn);
		await(() -> comment.getString(R.string.msg_order_comment_succ).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, serverOrder(succ).getInt("servStatus")); // commented
		click(comment, R.id.title_back_img);
		returnTo(succ, commentIntent, comment);
		// Leaving the comment screen also closes the order screen with RESULT_OK.
		assertTrue(succ.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(succ).getResultCode());
	}

	@Test
	public void choosingNoCouponPaysTheFullPrice() throws Exception {
		EasyOrderSuccActivity succ = openSucc("13900090013");
		click(succ, R.id.couponView);
		Intent pick = next(succ, CouponSelectActivity.class, 4130);
		// The picker is opened with the id of the coupon currently marked.
		String coupon = pick.getStringExtra("orderCouponId");
		CouponSelectActivity select = open(CouponSelectActivity.class, pick);
		ListView rows = select.findViewById(R.id.listview);
		rows.performItemClick(null, 0, 0); // the marked coupon again: none
		returnTo(succ, pick, select);
		// With no coupon, the amount to pay goes back to the full 99.
		assertEquals("99", text(succ, R.id.payMoneyTv));
		served(succ);
		click(succ, R.id.createBtn);
		Intent payIntent = next(succ, PayMethodActivity.class, 4105);
		assertEquals(9900, payIntent.getIntExtra("payOrderPrice", 0));
		// The picker was opened with a coupon id, not "-1".
		assertFalse(coupon.equals("-1"));
	}

	@Test
	public void aTimeCardPaysTheOrderAndShowsPaySuccess() throws Exception {
		login("13900090014");
		// The time card is activated for the account before the order is placed.
		call(cb -> new com.oblelio.mm.patient.api.TimecardActivate(app).activateTimecard(cb, "TC0005"));
		EasyOrderSuccActivity succ = openSucc("13900090014");
		click(succ, R.id.couponView);
		Intent pick = next(succ, CouponSelectActivity.class, 4130);
		CouponSelectActivity select = open(CouponSelectActivity.class, pick);
		ListView rows = select.findViewById(R.id.listview);
		// timecardRow finds the card's row among the picker's rows.
		int card = timecardRow(rows);
		rows.performItemClick(null, card, card);
		returnTo(succ, pick, select);
		served(succ);
		click(succ, R.id.createBtn);
		// Paying with the card goes straight to pay success, skipping the pay method screen.
		Intent paidIntent = next(succ, PaySuccActivity.class, 4114);
		assertEquals(PayType.easyBuy, paidIntent.getSerializableExtra("payOrderType"));
		assertEquals(20000, server.user("13900090014").getLong("balance")); // the card paid
		JSONObject order = serverOrder(succ);
		// The server counts the whole price as discount.
		assertEquals(order.getInt("price"), order.getInt("discount"));
		PaySuccActivity paid = open(PaySuccActivity.class, paidIntent);
		click(paid, R.id.confirmBtn);
		returnTo(succ, paidIntent, paid);
		// After pay success, the comment screen still follows.
		next(succ, OrderCommentActivity.class, 4116);
	}

	@Test
	public void cancellingTheOrderAsksWithTheCancelsLeftThenCancels() throws Exception {
		EasyOrderSuccActivity succ = openSucc("13900090015");
		// Waits for the first poll, so the screen knows the order is being served before the
		// cancel tap.
		firstPollAnswered(succ);
		click(succ, R.id.orderStateBtn);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog ask = ShadowDialog.getLatestDialog();
		// The dialog's text includes the number of cancels left, 3 for this account.
		assertTrue(((TextView) ask.findViewById(R.id.alert_msg)).getText().toString().contains("3"));
		ask.findViewById(R.id.alert_right_btn).performClick();
		await(() -> succ.getString(R.string.msg_order_cancel_succ).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(succ.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(succ).getResultCode());
		// After cancelling, the server shows orderStatus 0.
		assertEquals(0, serverOrder(succ).getInt("orderStatus"));
	}

	@Test
	public void withNoCancelsLeftTheDialogOffersTheHotline() throws Exception {
		login("13900090016");
		// Three orders placed and cancelled use up the account's cancels.
		for (int i = 0; i < 3; i++) {
			JSONObject placed = (JSONObject) call(cb -> new PlaceOrderRequest(app).sendPlaceOrder(cb, "101", "a&&b&&1号", "11", "116.454,39.921", "116.454,39.921"));
			call(cb -> new com.oblelio.mm.patient.api.OrderCancelRequest(app).request(cb, placed.optString("orderNum")));
		}
		EasyOrderSuccActivity succ = openSucc("13900090016");
		firstPollAnswered(succ);
		click(succ, R.id.orderStateBtn);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog ask = ShadowDialog.getLatestDialog();
		// The dialog then shows the second cancelTip text.
		assertEquals(succ.getResources().getStringArray(R.array.cancelTip)[1], ((TextView) ask.findViewById(R.id.alert_msg)).getText().toString());
		ask.findViewById(R.id.alert_left_btn).performClick(); // the service hotline
		// The hotline opens the dialler rather than placing a call.
		Intent dial = shadowOf(succ).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		assertFalse(succ.isFinishing());
		// The order stays open with status 4, and the screen stays up.
		assertEquals(4, serverOrder(succ).getInt("orderStatus"));
	}

	@Test
	public void theCallButtonDialsTheProvider() throws Exception {
		EasyOrderSuccActivity succ = openSucc("13900090017");
		// The call button dials the provider number given in the placing reply.
		click(succ, R.id.IconCallBtn);
		Intent dial = shadowOf(succ).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000011", dial.getDataString());
	}
}
