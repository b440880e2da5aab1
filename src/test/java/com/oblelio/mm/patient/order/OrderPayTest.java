/*
 * Exercises OrderPayActivity reached from the unpaid tab. It covers the countdown and amount
 * shown, handing off to PayMethodActivity, and refusing an order already paid elsewhere. It also
 * covers cancelling by button or when the countdown runs out, and the host's unpaid list after a
 * cancel. statusOf reads an order's status from the server, tapUnpaid opens the pay screen from
 * the single unpaid row, and confirmDialog presses the right button of the latest dialog.
 */
package com.oblelio.mm.patient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.OrderPayActivity;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.OrderStatusRequest;

/** Paying an unpaid order, cancelling it, the pay countdown, the lists after the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest extends OrderTestSupport {

	static String statusOf(String num) throws Exception {
		// After a cancel the server reports status "0".
		return ((JSONObject) call(cb -> new OrderStatusRequest(app()).request(cb, num))).getString("orderStatus");
	}

	/** The unpaid tab with its one order, and the pay screen's intent its tap starts. */
	static Intent tapUnpaid(OrderHostActivity host) {
		click(host, R.id.noPayTipView);
		tapRow(shownList(host, 1), 0);
		return awaitStarted(host, OrderPayActivity.class);
	}

	static void confirmDialog() {
		// The right button of the app's alert dialog is the confirming one.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn));
	}

	@Test
	public void payingAnUnpaidOrderGoesToThePayMethodsWithWhatTheBalanceLeaves() throws Exception {
		login("13900080301");
		String num = place(addContact(), "103", "11");
		JSONObject detail = (JSONObject) call(cb -> new OrderDetailRequest(app()).request(cb, num));
		// The amount due is the price less the discount, in hundredths, as the detail screen shows
		// it.
		int due = detail.getInt("price") - detail.getInt("discount");
		long balance = server.user("13900080301").getLong("balance");

		OrderPayActivity pay = open(OrderPayActivity.class, tapUnpaid(openOrdersTab()));
		String countdown = ((TextView) pay.findViewById(R.id.orderCounDownTv)).getText().toString();
		// Just after opening, the countdown reads 9 in the time unit inside the msg_order_coundown
		// text.
		assertEquals(String.format(pay.getString(R.string.msg_order_coundown), "9" + pay.getString(R.string.msg_time_unit)), countdown);
		assertEquals("" + due / 100, ((TextView) pay.findViewById(R.id.realMoneyTv)).getText().toString());

		click(pay, R.id.payBtn);
		Intent methods = awaitStarted(pay, PayMethodActivity.class);
		assertEquals(due, methods.getIntExtra("payOrderPrice", -1));
		// The extra pay is what the balance leaves: due 12800 with balance 5000 gives 7800, and a
		// balance of 12800 or more gives 0.
		assertEquals(Math.max(0, due - balance), methods.getIntExtra("payOrderMore", -1));
		assertEquals(PayType.tnfwPay, methods.getSerializableExtra("payOrderType"));
	}

	@Test
	public void anOrderNoLongerUnpaidIsNotPaidAgain() throws Exception {
		login("13900080302");
		String num = place(addContact(), "101", "11");
		OrderPayActivity pay = open(OrderPayActivity.class, tapUnpaid(openOrdersTab()));
		// The order is paid on the server after the pay screen opened, so the screen still holds
		// it as unpaid.
		pay(num);

		click(pay, R.id.payBtn);
		waitForToast(pay.getString(R.string.msg_order_status_error));
		assertTrue(pay.isFinishing());
		// The status is checked again when pay is tapped; a paid order gives the status error
		// toast and the screen finishes with result code 1.
		assertEquals(1, shadowOf(pay).getResultCode());
	}

	@Test
	public void theCancelButtonCancelsTheOrderAfterConfirming() throws Exception {
		login("13900080303");
		String num = place(addContact(), "101", "11");
		OrderPayActivity pay = open(OrderPayActivity.class, tapUnpaid(openOrdersTab()));

		click(pay, R.id.cancelBtn);
		confirmDialog();
		waitForToast(pay.getString(R.string.msg_order_cancel_succ));
		assertEquals("0", statusOf(num));
		// A cancelled order returns RESULT_OK so the host can refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void whenTheCountdownRunsOutTheOrderIsCancelled() throws Exception {
		login("13900080304");
		String num = place(addContact(), "101", "11");
		OrderPayActivity pay = open(OrderPayActivity.class, tapUnpaid(openOrdersTab()));

		// Ten minutes pass, so the countdown runs out and the expiry dialog appears.
		later(10 * 60 * 1000);
		assertEquals(pay.getString(R.string.msg_order_expire),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
		confirmDialog();
		waitForToast(pay.getString(R.string.msg_order_cancel_succ));
		assertEquals("0", statusOf(num));
	}

	@Test
	public void afterTheOrderIsCancelledTheUnpaidListAndDotAreUpdated() throws Exception {
		login("13900080305");
		place(addContact(), "101", "11");
		OrderHostActivity host = openOrdersTab();
		Intent intent = tapUnpaid(host);
		// The unpaid dot is lit before the cancel.
		assertEquals(View.VISIBLE, host.findViewById(R.id.noPayRedView).getVisibility());
		OrderPayActivity pay = open(OrderPayActivity.class, intent);
		click(pay, R.id.cancelBtn);
		confirmDialog();
		// The result is read only once the screen is finishing, after the cancel request has
		// answered.
		waitFor(pay::isFinishing);

		// The pay screen's result is fed to the host by hand, and the host reloads the unpaid
		// list.
		shadowOf(host).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		shownList(host, 0);
		assertEquals(View.VISIBLE, host.findViewById(R.id.emptyView).getVisibility());
		// With nothing unpaid left, the list shows the empty view and the unpaid dot goes.
		assertEquals(View.GONE, host.findViewById(R.id.noPayRedView).getVisibility());
	}
}
