/*
 * Checks the orders tab hosted in OrderHostActivity. It covers which orders each of the four tip
 * views lists, loading a second page on pull-up, and the red dots for unpaid and to-comment
 * orders. It also covers the logout when the session is lost. Orders are made through
 * OrderTestSupport, and shownOrders reads the order numbers only once the shown list holds exactly
 * the expected count.
 */
package com.oblelio.mm.patient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.OrderCommentActivity;
import com.oblelio.mm.patient.act.order.OrderDetailActivity;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** The orders tab's four lists: all, unpaid, awaiting service, to comment; paging; red dots. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest extends OrderTestSupport {

	/** The order numbers the shown list holds, once it holds n of them. */
	static List<String> shownOrders(OrderHostActivity host, int n) {
		// Waiting for exactly n orders keeps a half-loaded list from being read.
		ListView list = shownList(host, n);
		List<String> nums = new ArrayList<>();
		for (int i = 0; i < n; i++) nums.add(((Order) list.getAdapter().getItem(i)).getOrderId());
		return nums;
	}

	@Test
	public void theFourTabsListWhatTheServerHoldsForEachStatus() throws Exception {
		login("13900080001");
		String contact = addContact();
		String unpaid = place(contact, "101", "11");
		String paid = place(contact, "102", "11");
		pay(paid);
		String served = place(contact, "201", "12");
		pay(served);
		server.markServed(served);

		OrderHostActivity host = openOrdersTab();
		// The all tab lists the newest order first, the reverse of the order the three were placed
		// in.
		assertEquals(List.of(served, paid, unpaid), shownOrders(host, 3));
		// One unpaid order and one served order light both dots.
		assertEquals(View.VISIBLE, host.findViewById(R.id.noPayRedView).getVisibility());
		assertEquals(View.VISIBLE, host.findViewById(R.id.commentRedView).getVisibility());

		// Each tip view switches the same list view to one status: unpaid, then paid awaiting
		// service, then served awaiting a comment.
		click(host, R.id.noPayTipView);
		assertEquals(List.of(unpaid), shownOrders(host, 1));
		click(host, R.id.noServTipView);
		assertEquals(List.of(paid), shownOrders(host, 1));
		click(host, R.id.commentTipView);
		assertEquals(List.of(served), shownOrders(host, 1));
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		login("13900080002");
		String contact = addContact();
		// Seven orders are placed; the first page shows six and the pull-up brings the seventh.
		for (int i = 0; i < 7; i++) place(contact, "101", "11");

		OrderHostActivity host = openOrdersTab();
		shownOrders(host, 6);
		pullUp((PullListView) host.findViewById(R.id.listview));
		assertEquals(7, shownOrders(host, 7).size());
	}

	@Test
	public void theDotsGoWhenNothingIsUnpaidOrToComment() throws Exception {
		login("13900080003");
		String contact = addContact();
		pay(place(contact, "101", "11"));

		OrderHostActivity host = openOrdersTab();
		shownOrders(host, 1);
		assertEquals(View.GONE, host.findViewById(R.id.noPayRedView).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.commentRedView).getVisibility());
		// With one order listed, the empty view is not shown.
		assertTrue(host.findViewById(R.id.emptyView).getVisibility() != View.VISIBLE);
	}

	@Test
	public void afterACommentTheToCommentListAndDotsFollow() throws Exception {
		login("13900080004");
		String contact = addContact();
		// An unpaid order is left in place so the unpaid dot can be checked to stay after the
		// comment.
		place(contact, "101", "11");
		String served = place(contact, "201", "12");
		pay(served);
		server.markServed(served);

		OrderHostActivity host = openOrdersTab();
		shownOrders(host, 2);
		click(host, R.id.commentTipView);
		tapRow(shownList(host, 1), 0);
		Intent toDetail = awaitStarted(host, OrderDetailActivity.class);
		OrderDetailActivity detail = open(OrderDetailActivity.class, toDetail);
		click(detail, R.id.commentView);
		Intent toComment = awaitStarted(detail, OrderCommentActivity.class);
		OrderCommentActivity comment = open(OrderCommentActivity.class, toComment);
		click(comment, R.id.comfirmBtn);
		waitForToast(comment.getString(R.string.msg_order_comment_succ));
		click(comment, R.id.title_back_img);
		// Results are not delivered by Robolectric, so each level's result is passed back by hand:
		// comment to detail, then detail to host.
		shadowOf(detail).receiveResult(toComment, shadowOf(comment).getResultCode(), null);
		click(detail, R.id.title_back_img);
		shadowOf(host).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

		// The to-comment list refreshes and is now empty.
		shownList(host, 0);
		assertEquals(View.GONE, host.findViewById(R.id.commentRedView).getVisibility());
		assertEquals(View.VISIBLE, host.findViewById(R.id.noPayRedView).getVisibility());
	}

	@Test
	public void aLostSessionInATabLogsOutAndOpensLogin() throws Exception {
		login("13900080009");
		expireSession();
		OrderHostActivity host = openOrdersTab();
		// The clock is run on so the tab's refresh request is made and its failure handled.
		later(1000);
		waitFor(() -> com.oblelio.mm.patient.data.UserManager.getInstance().queryUser() == null);
		// Losing the session clears the stored user and starts LoginActivity from the tab.
		started(host, com.oblelio.mm.patient.act.other.LoginActivity.class);
	}
}
