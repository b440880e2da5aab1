/*
 * Checks OrderDetailActivity: the fields a paid order shows, how it handles an intent carrying a
 * preloaded or unreadable detail, and the provider row. That row opens DoctorDetailActivity with
 * the provider's service lists. It also checks the popup of a plan's sessions. Orders come from
 * place and pay or from server.planOrder. openOnlyOrder reaches the detail as a user would, by
 * tapping the single row in the orders tab, so each test logs in its own phone number to keep that
 * list at one order.
 */
package com.oblelio.mm.patient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.act.order.OrderCommentActivity;
import com.oblelio.mm.patient.act.order.OrderDetailActivity;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.ProviderList;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.model.ItemInfo;
import com.oblelio.mm.patient.parse.ProviderParser;

/** An order's detail, its provider, its plan sessions. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderTestSupport {

	/** The detail of the only order in the orders tab, opened by tapping it. */
	static OrderDetailActivity openOnlyOrder() {
		OrderHostActivity host = openOrdersTab();
		// shownList waits until exactly one order has loaded, so row 0 is the order the test made.
		tapRow(shownList(host, 1), 0);
		return open(OrderDetailActivity.class, awaitStarted(host, OrderDetailActivity.class));
	}

	@Test
	public void tappingAPaidOrderShowsItsDetail() throws Exception {
		login("13900080101");
		String num = place(addContact(), "201", "12");
		pay(num);
		// The expected values come from the same detail request the app uses, so amounts and times
		// are not hard-coded.
		JSONObject data = (JSONObject) call(cb -> new OrderDetailRequest(app()).request(cb, num));

		OrderDetailActivity detail = openOnlyOrder();
		assertEquals("张三", text(detail, R.id.orderContactTv));
		assertEquals(data.getJSONObject("contact").getString("address"), text(detail, R.id.orderAddrTv));
		assertEquals("颈椎调理", text(detail, R.id.servNameTv));
		assertEquals("(60分钟)", text(detail, R.id.servDurationTv));
		assertEquals("李医生", text(detail, R.id.drNameTv));
		assertEquals(num, text(detail, R.id.orderNumTv));
		int price = data.getInt("price"), discount = data.getInt("discount");
		// Amounts are kept in hundredths and divided with integers: a price of 12800 shows as
		// ￥128, and any remainder is dropped.
		assertEquals("￥" + price / 100, text(detail, R.id.totalMoneyTv));
		// The paid amount subtracts the discount before dividing, so price 12800 with discount
		// 2000 shows ￥108.
		assertEquals("￥" + (price - discount) / 100, text(detail, R.id.payMoneyTv));
		assertEquals(data.getJSONArray("cureItems").getJSONObject(0).getString("time"), text(detail, R.id.servTimeTv));
		assertEquals("已支付，等待派单", text(detail, R.id.statusPromptTv));
		// A paid order that is not yet served has no comment button.
		assertEquals(View.GONE, detail.findViewById(R.id.commentView).getVisibility());
	}

	@Test
	public void aStatusOutsideTheProgressShowsNoSteps() throws Exception {
		login("13900080102");
		// The last argument is the number of sessions in the plan; openPlanSessions passes 3 and
		// sees three rows.
		String num = server.planOrder("13900080102", "11", "201", 2);
		OrderHostActivity host = openOrdersTab();
		// The first call waits for the list to load; the second call reads the Order shown in row
		// 0.
		shownList(host, 1);
		Intent intent = new Intent(app(), OrderDetailActivity.class);
		intent.putExtra("order", (java.io.Serializable) shownList(host, 1).getAdapter().getItem(0));
		// The detail is wrapped under a "data" key and passed as a string in the orderDetail
		// extra, beside the list's Order.
		intent.putExtra("orderDetail", new JSONObject().put("data", call(cb -> new OrderDetailRequest(app()).request(cb, num))).toString());

		OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
		// This plan order's status is not one of the progress steps, so the steps view is hidden
		// while the plan view shows.
		assertEquals(View.GONE, detail.findViewById(R.id.statusView).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.planView).getVisibility());
		// The address is checked only by length: street plus district, 建国路1号 and 朝阳区, with no
		// other text added.
		assertEquals("建国路1号".length() + "朝阳区".length(), text(detail, R.id.orderAddrTv).length());
	}

	@Test
	public void aDetailThatCannotBeReadClosesTheScreen() throws Exception {
		login("13900080108");
		String num = place(addContact(), "201", "12");
		pay(num);
		OrderHostActivity host = openOrdersTab();
		JSONObject data = (JSONObject) call(cb -> new OrderDetailRequest(app()).request(cb, num));
		// Status 8 together with a missing price makes the detail unreadable for the screen.
		data.put("orderStatus", 8).remove("price");
		Intent intent = new Intent(app(), OrderDetailActivity.class);
		intent.putExtra("order", (java.io.Serializable) shownList(host, 1).getAdapter().getItem(0));
		intent.putExtra("orderDetail", new JSONObject().put("data", data).toString());
		// The screen finishes at once with a system error toast, and it also finishes when the
		// intent carries no order.
		assertTrue(open(OrderDetailActivity.class, intent).isFinishing());
		assertEquals(app().getString(R.string.msg_system_error), ShadowToast.getTextOfLatestToast());
		// no order at all
		assertTrue(open(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class)).isFinishing());
	}

	@Test
	public void theProviderRowOpensTheProviderWithItsServices() throws Exception {
		login("13900080103");
		String num = place(addContact(), "101", "11");
		pay(num);

		OrderDetailActivity detail = openOnlyOrder();
		click(detail, R.id.drView);
		Intent doctor = awaitStarted(detail, DoctorDetailActivity.class);
		assertEquals("王医生", ((Message2) doctor.getSerializableExtra("doctor")).getContent());
		// Both service lists travel as JSON strings with a "data" array; provider 11 has three
		// fwsTnBusses entries and two fwsLlBusses entries.
		JSONArray home = new JSONObject(doctor.getStringExtra("fwsTnBusses")).getJSONArray("data");
		JSONArray physio = new JSONObject(doctor.getStringExtra("fwsLlBusses")).getJSONArray("data");
		assertEquals(3, home.length());
		assertEquals(2, physio.length());
		assertEquals("颈椎调理", physio.getJSONObject(0).getString("title"));
		assertEquals("list", doctor.getStringExtra("sourceType"));
		DoctorDetailActivity profile = open(DoctorDetailActivity.class, doctor);
		assertEquals("王医生", text(profile, R.id.drNameTv));
		// The profile's dr_detail_llfw_list shows the two fwsLlBusses entries passed in the
		// intent.
		assertEquals(2, ((ListView) profile.findViewById(R.id.dr_detail_llfw_list)).getAdapter().getCount());
	}

	@Test
	public void aProviderStoredFromTheListKeepsItsDetailsShareLink() throws Exception {
		// The provider list is saved under "list" first, so the detail can find this provider
		// among the stored ones.
		login("13900080107");
		// the providers tab stored the city's providers
		ProviderParser.getInstance().saveProviderList(app(), "list", new JSONObject().put("data",
				call(cb -> new ProviderList(app()).listProviders(cb, "110100", "", "", "", "", "", 1, 10))).toString());
		String num = place(addContact(), "101", "11");
		pay(num);

		OrderDetailActivity detail = openOnlyOrder();
		click(detail, R.id.drView);
		Intent doctor = awaitStarted(detail, DoctorDetailActivity.class);
		// The stored provider keeps its share link, built from the server URL and provider id 11,
		// in the Message2 label.
		assertEquals(server.url() + "/share/provider/11", ((Message2) doctor.getSerializableExtra("doctor")).getLabel());
	}

	@Test
	public void aProviderOffDutyOpensAtOnceWithoutServices() throws Exception {
		login("13900080104");
		// Provider 13 is the one off duty; its plan has a single session.
		String num = server.planOrder("13900080104", "13", "202", 1);
		pay(num);

		OrderDetailActivity detail = openOnlyOrder();
		click(detail, R.id.drView);
		Intent doctor = awaitStarted(detail, DoctorDetailActivity.class);
		assertEquals("张医生", ((Message2) doctor.getSerializableExtra("doctor")).getContent());
		// The profile opens without waiting for service lists, so both extras are empty strings.
		assertEquals("", doctor.getStringExtra("fwsTnBusses"));
		assertEquals("", doctor.getStringExtra("fwsLlBusses"));
		DoctorDetailActivity profile = open(DoctorDetailActivity.class, doctor);
		assertEquals("张医生", text(profile, R.id.drNameTv));
		// An off-duty provider cannot be booked from the profile.
		assertFalse(profile.findViewById(R.id.drOrderBtn).isEnabled());
	}

	/** A served plan's detail, with its popup of sessions open. */
	static ListView openPlanSessions(String phone, String provId) throws Exception {
		login(phone);
		String num = server.planOrder(phone, provId, "201", 3);
		pay(num);
		// Only a served plan offers its sessions in the popup.
		server.markServed(num);
		OrderDetailActivity detail = openOnlyOrder();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.planView).getVisibility());
		// The plan starts at session 1.
		assertEquals("1", text(detail, R.id.servIndexTv));
		click(detail, R.id.planView);
		// The popup is found through the application shadow, since the detail does not hand it
		// out.
		PopupWindow popup = shadowOf(detail.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ListView) popup.getContentView().findViewById(R.id.selectLv);
	}

	@Test
	public void choosingThePlansNextSessionAsksTheProviderThenOpensItsComment() throws Exception {
		ListView sessions = openPlanSessions("13900080105", "11");
		assertEquals(3, sessions.getAdapter().getCount());
		// The session list's context is the detail activity, so tests can reach the detail from
		// the list alone.
		OrderDetailActivity detail = (OrderDetailActivity) sessions.getContext();
		ItemInfo second = (ItemInfo) sessions.getAdapter().getItem(1);
		// The row view built by the adapter is clicked directly, which runs the row's own click
		// handling.
		click(sessions.getAdapter().getView(1, null, sessions));

		Intent comment = awaitStarted(detail, OrderCommentActivity.class);
		assertEquals(second.getValue(), ((ItemInfo) comment.getSerializableExtra("orderCureItem")).getValue());
		// The comment screen gets the chosen session as orderCureItem and the plan's provider as
		// drId.
		assertEquals("11", comment.getStringExtra("drId"));
	}

	@Test
	public void aProviderWhoTakesNoOrdersRefusesTheNextSession() throws Exception {
		ListView sessions = openPlanSessions("13900080106", "13");
		OrderDetailActivity detail = (OrderDetailActivity) sessions.getContext();
		click(sessions.getAdapter().getView(1, null, sessions));

		// Provider 13 refuses the session: an error toast shows and no screen is started.
		waitForToast(detail.getString(R.string.msg_request_error2));
		assertFalse(shadowOf(detail).peekNextStartedActivity() != null);
	}
}
