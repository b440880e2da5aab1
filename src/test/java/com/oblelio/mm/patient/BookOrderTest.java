/*
 * Drives CreateOrderActivity and the screens it starts for result (contact list, provider list,
 * coupon list, pay method, pay success) against the test server. Each test logs in its own phone
 * number so that server records don't mix. Screens are opened from intents and hand results back
 * with returnTo, and started checks each intent by its request code: 4105 pay, 4106 contact, 4107
 * provider, 4114 success, 4130 coupon. Amounts are in hundredths: an account starts at 20000 and
 * service 101's order is 16800 before coupons. What a screen shows is compared with direct API
 * calls made through call.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.oblelio.mm.patient.act.buss.buy.CouponSelectActivity;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.act.buss.buy.DoctorSelectActivity;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.act.other.ContactManagerActivity;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ProviderList;
import com.oblelio.mm.patient.api.TimecardActivate;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.parse.ProviderParser;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.time.Duration;

/** The order screen: contact, day and hour, provider, coupon, remark; placing the order. */
@RunWith(RobolectricTestRunner.class)
public class BookOrderTest extends OrderTestSupport {

	private CreateOrderActivity openOrder(String phone) throws Exception {
		login(phone);
		addContact("张三");
		// Opens the order screen with the intent a service detail screen would send for service
		// 101.
		return open(CreateOrderActivity.class, fromServiceDetail(loadService("101")));
	}

	/** Opens the picker, takes tomorrow and the hour; the screen then asks for a free provider. */
	private static void pickTime(CreateOrderActivity order, int hour) {
		click(order, R.id.orderTimeSelectView);
		// Picker visibility is polled because the layout opens only after the screen's checks.
		waitFor(() -> order.findViewById(R.id.timeSelectLayout).getVisibility() == View.VISIBLE);
		click(order, R.id.secondDayView);
		GridView hours = order.findViewById(R.id.timeGv);
		// Grid position is hour minus 6, so hour 11 is cell 5; the picker closes once an hour is
		// taken.
		hours.performItemClick(null, hour - 6, hour - 6);
		waitFor(() -> order.findViewById(R.id.timeSelectLayout).getVisibility() == View.GONE);
	}

	/** Submits and returns the pay screen's intent. */
	private static Intent submit(CreateOrderActivity order) {
		click(order, R.id.createBtn);
		// started asserts that the pay screen was started for result with code 4105 and returns
		// its intent.
		return started(order, PayMethodActivity.class, 4105);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private String firstFreeProvider(int hour) throws Exception {
		// Same query the screen makes for free providers in area 110105 at that hour for service
		// 101, page 1 of 10; the first row is the provider the screen assigns.
		JSONArray providers = (JSONArray) call(cb -> new ProviderList(app).listProviders(cb, "110105", "1", hour + "", "1", "101", "", 1, 10));
		return providers.getJSONObject(0).getString("name");
	}

	private JSONObject serverOrder(Intent pay) throws Exception {
		// The order number comes from the Order serialized into the pay intent.
		String num = ((Order) pay.getSerializableExtra("payOrder")).getOrderId();
		return (JSONObject) call(cb -> new OrderDetailRequest(app).request(cb, num));
	}

	@Test
	public void anOrderFilledInIsPlacedAndPaidFromTheBalance() throws Exception {
		CreateOrderActivity order = openOrder("13610000001");
		assertEquals("上门推拿", text(order, R.id.bussNameTv));
		assertEquals("200元", text(order, R.id.bussPriceTv));
		assertTrue(text(order, R.id.contactNameTv).startsWith("张三"));
		// Queried before the pick, so it names the provider the screen will assign.
		String expected = firstFreeProvider(11);
		pickTime(order, 11);
		assertEquals(expected, text(order, R.id.drNameTv));
		assertTrue(text(order, R.id.orderTimeTv).endsWith("11:00"));
		click(order, R.id.drHeaderImg);
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals(expected, ((TextView) popup.findViewById(R.id.drNameTv)).getText().toString());
		// The expected sex label depends on whether the name is one of the three listed.
		assertEquals("李医生赵医生周医生".contains(expected) ? "女" : "男", ((TextView) popup.findViewById(R.id.drSexTv)).getText().toString());
		popup.findViewById(R.id.confirmBtn).performClick();
		((android.widget.EditText) order.findViewById(R.id.remarkEt)).setText("请带按摩油");

		Intent payIntent = submit(order);
		// 16800 is service 101's order price, with nothing from a coupon.
		assertEquals(16800, payIntent.getIntExtra("payOrderPrice", 0));
		assertEquals(0, payIntent.getIntExtra("payOrderMore", -1));
		JSONObject placed = serverOrder(payIntent);
		assertEquals("请带按摩油", placed.getString("note"));
		// A placed order has status 1, and after payment from the balance it has 2 (checked
		// below).
		assertEquals(1, placed.getInt("orderStatus"));

		PayMethodActivity pay = open(PayMethodActivity.class, payIntent);
		click(pay, R.id.payBtn);
		Intent succIntent = started(pay, PaySuccActivity.class, 4114);
		// 20000 minus 16800 leaves 3200 on both the server and the local user.
		assertEquals(20000 - 16800, server.user("13610000001").getLong("balance"));
		assertEquals(20000 - 16800, UserManager.getInstance().queryUser().getBalance());
		assertEquals(2, serverOrder(payIntent).getInt("orderStatus"));

		PaySuccActivity succ = open(PaySuccActivity.class, succIntent);
		assertEquals(succ.getString(R.string.msg_pay_serv_order), text(succ, R.id.payTypeTv));
		click(succ, R.id.confirmBtn);
		// Results are handed back down the chain, so the order screen finishes with RESULT_OK.
		returnTo(pay, succIntent, succ);
		returnTo(order, payIntent, pay);
		assertTrue(order.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
	}

	@Test
	public void theContactIsPickedFromTheContactList() throws Exception {
		login("13610000007");
		String first = addContact("张三");
		String second = addContact("李四", "110108", "北京市", "海淀区");
		CreateOrderActivity order = open(CreateOrderActivity.class, fromServiceDetail(loadService("101")));
		// The contact added last is preselected.
		assertTrue(text(order, R.id.contactNameTv).startsWith("李四"));
		click(order, R.id.contactView);
		Intent pickIntent = started(order, ContactManagerActivity.class, 4106);
		// The picker is told which contact is current.
		assertEquals(second, pickIntent.getStringExtra("contactId"));
		ContactManagerActivity pick = open(ContactManagerActivity.class, pickIntent);
		ListView rows = ((PullListView) pick.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// The list's order is not assumed: this finds the row holding the first contact.
		int row = ((Contact) rows.getAdapter().getItem(0)).getContactId().equals(first) ? 0 : 1;
		rows.performItemClick(null, row, row);
		returnTo(order, pickIntent, pick);
		assertTrue(text(order, R.id.contactNameTv).startsWith("张三"));
		assertEquals("北京市朝阳区街道1号", text(order, R.id.contactAddrTv));
	}

	@Test
	public void aProviderChosenFromTheListIsBooked() throws Exception {
		CreateOrderActivity order = openOrder("13610000002");
		pickTime(order, 12);
		String assigned = text(order, R.id.drNameTv);
		click(order, R.id.doctorView);
		Intent selectIntent = started(order, DoctorSelectActivity.class, 4107);
		DoctorSelectActivity select = open(DoctorSelectActivity.class, selectIntent);
		ListView list = ((PullListView) select.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		DoctorListAdapter adapter = (DoctorListAdapter) list.getAdapter();
		// The same free-provider query for hour 12 must match the screen's list row for row.
		JSONArray free = (JSONArray) call(cb -> new ProviderList(app).listProviders(cb, "110105", "1", "12", "1", "101", "", 1, 10));
		assertEquals(free.length(), adapter.getCount());
		// Row 1 differs from the provider assigned from row 0.
		Message2 other = adapter.getDoctor(1);
		assertFalse(assigned.equals(other.getContent()));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getView builds row 1's view, and its portrait click opens the same profile popup.
		adapter.getView(1, null, list).findViewById(R.id.drHeaderImg).performClick();
		waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals(other.getContent(), ((TextView) popup.findViewById(R.id.drNameTv)).getText().toString());
		assertEquals(free.getJSONObject(1).getString("name"), other.getContent());
		assertTrue(((TextView) popup.findViewById(R.id.skillScore)).getText().length() > 1);
		popup.findViewById(R.id.confirmBtn).performClick();
		returnTo(order, selectIntent, select);
		assertEquals(other.getContent(), text(order, R.id.drNameTv));

		JSONObject placed = serverOrder(submit(order));
		// Message2's title holds the provider id that the server stores as provId.
		assertEquals(other.getTitle(), placed.getString("provId"));
	}

	@Test
	public void aChosenCouponLowersThePriceAndTappingItAgainDropsIt() throws Exception {
		CreateOrderActivity order = openOrder("13610000003");
		assertEquals(order.getString(R.string.msg_buy_coupon_num, 1), text(order, R.id.couponTv));
		pickTime(order, 13);
		click(order, R.id.couponView);
		Intent couponIntent = started(order, CouponSelectActivity.class, 4130);
		// "-1" means no coupon is chosen yet.
		assertEquals("-1", couponIntent.getStringExtra("orderCouponId"));
		CouponSelectActivity coupons = open(CouponSelectActivity.class, couponIntent);
		ListView list = coupons.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		returnTo(order, couponIntent, coupons);
		assertEquals("新用户优惠券", text(order, R.id.couponTv));
		// The coupon takes 2000 off: 16800 becomes 14800.
		assertEquals(16800 - 2000, submit(order).getIntExtra("payOrderPrice", 0));

		// the same coupon tapped again: "-1", no coupon, the full price
		click(order, R.id.couponView);
		couponIntent = started(order, CouponSelectActivity.class, 4130);
		CouponSelectActivity again = open(CouponSelectActivity.class, couponIntent);
		((ListView) again.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Tapping the chosen coupon again answers "-1", which clears it.
		assertEquals("-1", shadowOf(again).getResultIntent().getStringExtra("orderCouponId"));
		returnTo(order, couponIntent, again);
		assertEquals(order.getString(R.string.msg_buy_coupon_num, 1), text(order, R.id.couponTv));
		pickTime(order, 14);
		assertEquals(16800, submit(order).getIntExtra("payOrderPrice", 0));
	}

	@Test
	public void aFaceOrderFromTheScanNeedsNoTime() throws Exception {
		login("13610000008");
		addContact("孙七");
		PatientInfo service = loadService("201");
		// Provider 12 is fetched and parsed in its "list" form, as a scan would supply it.
		Message2 provider = ProviderParser.getInstance().parseProviderDetail(app,
				body(call(cb -> new ProviderDetail(app).getProviderDetail(cb, "12"))), "list");
		Intent fromScan = fromServiceDetail(service);
		fromScan.putExtra("doctor", provider);
		// faceBuy as source type hides the time picker, and the provider comes fixed.
		fromScan.putExtra("sourceType", PayType.faceBuy);
		CreateOrderActivity order = open(CreateOrderActivity.class, fromScan);
		assertEquals(View.GONE, order.findViewById(R.id.orderTimeSelectView).getVisibility());
		assertEquals("李医生", text(order, R.id.drNameTv));

		click(order, R.id.drHeaderImg);
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		// In this parsed form the popup's score field shows the provider's name followed by the
		// score unit.
		assertEquals(provider.getName() + order.getString(R.string.msg_score_unit),
				((TextView) popup.findViewById(R.id.skillScore)).getText().toString());
		popup.findViewById(R.id.confirmBtn).performClick();

		Intent pay = submit(order);
		// Service 201 as a face order costs 15800, pays as llfwPay and is booked on provider 12.
		assertEquals(15800, pay.getIntExtra("payOrderPrice", 0));
		assertEquals(PayType.llfwPay, pay.getSerializableExtra("payOrderType"));
		assertEquals("12", serverOrder(pay).getString("provId"));
	}

	@Test
	public void aTimeCardPaysTheWholeOrder() throws Exception {
		login("13610000004");
		addContact("李四");
		call(cb -> new TimecardActivate(app).activateTimecard(cb, "TC0010"));
		CreateOrderActivity order = open(CreateOrderActivity.class, fromServiceDetail(loadService("201")));
		pickTime(order, 15);
		click(order, R.id.couponView);
		Intent couponIntent = started(order, CouponSelectActivity.class, 4130);
		CouponSelectActivity coupons = open(CouponSelectActivity.class, couponIntent);
		ListView list = coupons.findViewById(R.id.listview);
		// timecardRow finds the activated card's row among the coupons.
		int card = timecardRow(list);
		String cardId = ((Coupon) list.getAdapter().getItem(card)).getCouponId();
		list.performItemClick(null, card, card);
		returnTo(order, couponIntent, coupons);

		click(order, R.id.createBtn);
		// The card covers the whole order, so the pay method screen is skipped and success starts
		// directly with 4114.
		Intent succ = started(order, PaySuccActivity.class, 4114);
		assertEquals(PayType.llfwPay, succ.getSerializableExtra("payOrderType"));
		// The balance stays at its starting 20000.
		assertEquals(20000, server.user("13610000004").getLong("balance"));
		JSONArray left = (JSONArray) call(cb -> new CouponList(app).listAvailableCoupons(cb, "201", "2", "1"));
		for (int i = 0; i < left.length(); i++) {
			// The used card's payload reads "9" afterwards.
			if (left.getJSONObject(i).getString("id").equals(cardId)) assertEquals("9", left.getJSONObject(i).getString("payload"));
		}
	}

	@Test
	public void missingChoicesShowTheAppsAndTheServersMessages() throws Exception {
		login("13610000005");
		CreateOrderActivity order = open(CreateOrderActivity.class, fromServiceDetail(loadService("101")));
		click(order, R.id.orderTimeSelectView);
		// Without a contact, both the time picker and submit stop at the contact-empty toast.
		assertEquals(order.getString(R.string.msg_buy_contact_empty), ShadowToast.getTextOfLatestToast());
		click(order, R.id.createBtn);
		assertEquals(order.getString(R.string.msg_buy_contact_empty), ShadowToast.getTextOfLatestToast());

		addContact("王五");
		CreateOrderActivity second = open(CreateOrderActivity.class, fromServiceDetail(loadService("101")));
		click(second, R.id.createBtn);
		// With a contact but no time, the toast text is the server's own message.
		waitForToast("请选择服务时间");
		// The rejected submit starts no screen.
		assertNull(shadowOf(second).peekNextStartedActivityForResult());
	}

	@Test
	public void aServiceOrProviderOutsideTheContactsCityShowsTheAppsMessage() throws Exception {
		login("13610000006");
		// A Shanghai contact, while service 102 is offered only in Beijing.
		addContact("赵六", "310115", "上海市", "浦东新区");
		PatientInfo beijingOnly = loadService("102");
		CreateOrderActivity order = open(CreateOrderActivity.class, fromServiceDetail(beijingOnly));
		click(order, R.id.orderTimeSelectView);
		waitForToast(order.getString(R.string.msg_buy_serv_no_support));
		// The app's toast keeps the picker closed.
		assertEquals(View.GONE, order.findViewById(R.id.timeSelectLayout).getVisibility());

		// from a Beijing provider's profile: the provider is fixed and does not serve Shanghai
		Intent fromProfile = fromServiceDetail(loadService("101"));
		// Title 11 is the provider id and content the name, as a provider's profile would pass
		// them.
		Message2 beijing = new Message2();
		beijing.setTitle("11");
		beijing.setContent("王医生");
		fromProfile.putExtra("doctor", beijing);
		CreateOrderActivity second = open(CreateOrderActivity.class, fromProfile);
		assertEquals("王医生", text(second, R.id.drNameTv));
		click(second, R.id.orderTimeSelectView);
		// The fixed provider can't reach the contact's city, so opening the time picker shows the
		// distance message.
		waitForToast(second.getString(R.string.msg_buy_too_long));
	}
}
