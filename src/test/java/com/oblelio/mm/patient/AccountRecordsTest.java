/*
 * Builds an account history on the test server and checks how the account detail screen lists it.
 * The test logs in and makes one 100-yuan recharge, a card recharge, an order that is paid and
 * then cancelled, and seventeen 10-yuan recharges. It then opens the screen, waits for a first
 * page of 20 rows and checks rows by position. Finally it pulls up to load the 21st.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.oblelio.mm.patient.act.other.AccountDetailActivity;
import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.NotifyPayRequest;
import com.oblelio.mm.patient.api.OrderCancelRequest;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.api.RechargeRequest;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** See my account records, page by page: recharge, payment, refund and card rows. */
@RunWith(RobolectricTestRunner.class)
public class AccountRecordsTest extends ServerTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	/** A recharge of the given yuan, paid by the (billed) pay service. */
	private void recharge(long yuan) throws Exception {
		// The request takes fen, so yuan are multiplied by 100. For example, recharge(10) asks for
		// 1000, and the screen later shows "+10.00".
		String number = ((JSONObject) call(cb -> new RechargeRequest(app).recharge(cb, yuan * 100))).getString("rechargeNumber");
		// The billing flag is switched on only around this notify call and off again, so it stays
		// off for every other call in the test.
		server.setBillingPaid(true);
		call(cb -> new NotifyPayRequest(app).request(cb, number, "1"));
		server.setBillingPaid(false);
	}

	/**
	 * Builds the row afresh from the adapter rather than reading the list's children, so rows off
	 * the screen can be checked too.
	 */
	private static String text(ListAdapter rows, ListView parent, int row, int id) {
		return ((TextView) rows.getView(row, null, parent).findViewById(id)).getText().toString();
	}

	@Test
	public void theRecordsShowEachKindAndPullingUpAddsTheNextPage() throws Exception {
		login("13710000801");
		recharge(100);
		call(cb -> new RechargeRequest(app).rechargeByCard(cb, "RC0200"));
		String contactId = call(cb -> new ContactAdd(app).addContact(cb, "张三", "13900000000", "110105001",
				"北京市", "朝阳区", "街道", "1号", 0, true)).toString();
		String orderNum = ((JSONObject) call(cb -> new OrderPlaceRequest(app).placeFaceOrder(cb, contactId, "101", "11", "", "")))
				.getString("orderNum");
		// Paying and then cancelling the order gives the payment and refund rows checked at
		// positions 18 and 17.
		call(cb -> new NotifyPayRequest(app).request(cb, orderNum, "3"));
		call(cb -> new OrderCancelRequest(app).request(cb, orderNum));
		for (int i = 0; i < 17; i++) recharge(10);

		AccountDetailActivity screen = Robolectric.buildActivity(AccountDetailActivity.class,
				new Intent(app, AccountDetailActivity.class)).setup().get();
		// Advances the main looper 600 ms, so work the screen posted while starting runs before
		// the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		PullListView list = screen.findViewById(R.id.listview);
		ListView parent = list.getRefreshableView();
		// The first load shows 20 of the 21 records. The oldest, the 100-yuan recharge, is left
		// for the pull-up.
		waitFor(() -> parent.getAdapter() != null && parent.getAdapter().getCount() == 20);

		// Newest first: 17 recharges, the refund, the payment, the card.
		ListAdapter rows = parent.getAdapter();
		assertEquals(screen.getString(R.string.msg_mine_account_detail_recharge), text(rows, parent, 0, R.id.titleTv));
		assertEquals("+10.00", text(rows, parent, 0, R.id.moneyTv));
		assertEquals(screen.getString(R.string.msg_mine_account_detail_refund), text(rows, parent, 17, R.id.titleTv));
		assertEquals(orderNum, text(rows, parent, 17, R.id.orderIdTv));
		assertEquals(screen.getString(R.string.msg_mine_account_detail_pay), text(rows, parent, 18, R.id.titleTv));
		// The payment's amount must be the refund's with the sign flipped: "+x" on the refund row
		// becomes "-x" here.
		assertEquals(text(rows, parent, 18, R.id.moneyTv), "-" + text(rows, parent, 17, R.id.moneyTv).substring(1));
		assertEquals(screen.getString(R.string.msg_mine_account_card), text(rows, parent, 19, R.id.promptTv));
		assertEquals("+200.00", text(rows, parent, 19, R.id.moneyTv));

		// Pulling up should add exactly one row, the 100-yuan recharge, at position 20.
		PullUpGesture.pullUp(list);
		waitFor(() -> parent.getAdapter().getCount() == 21);
		rows = parent.getAdapter();
		assertEquals(screen.getString(R.string.msg_mine_account_detail_recharge), text(rows, parent, 20, R.id.titleTv));
		// A recharge row hides its order number field, unlike the refund row checked above.
		assertEquals(View.GONE, rows.getView(20, null, parent).findViewById(R.id.orderIdTv).getVisibility());
	}
}
