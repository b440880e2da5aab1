/*
 * Checks the coupon screen against the server: it shows the first page of ten, pulling up appends
 * the next page, and the title button opens the coupon rules in a web view. The expected ids are
 * read straight from CouponList with the same page size, so the screen must keep the server's
 * order.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.oblelio.mm.patient.act.other.CouponInforActivity;
import com.oblelio.mm.patient.act.other.WebViewActivity;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** List my coupons, page by page; read the coupon rules. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest extends ServerTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	private CouponInforActivity open() {
		CouponInforActivity screen = Robolectric.buildActivity(CouponInforActivity.class, new Intent(app, CouponInforActivity.class)).setup().get();
		// Idles the main looper for 600 ms, so work the screen delays, such as its first list
		// refresh, has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return screen;
	}

	private List<String> servedIds(int page) throws Exception {
		// Pages start at 1, and the size of 10 matches the screen's first page, so pages 1 and 2
		// line up with what the list shows before and after the pull.
		JSONArray served = (JSONArray) call(cb -> new CouponList(app).listCoupons(cb, page, 10));
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < served.length(); i++) ids.add(served.getJSONObject(i).getString("id"));
		return ids;
	}

	private static List<String> shownIds(ListAdapter rows) {
		List<String> ids = new ArrayList<>();
		// Items are Coupon objects, and their ids are collected in the order shown.
		for (int i = 0; i < rows.getCount(); i++) ids.add(((Coupon) rows.getItem(i)).getCouponId());
		return ids;
	}

	@Test
	public void theListShowsTheFirstPageAndPullingUpAddsTheNext() throws Exception {
		login("13710000701");
		// The ten given coupons come on top of those the account already has, making 13 in all, so
		// page 2 holds 3.
		server.giveCoupons("13710000701", 10);
		List<String> expected = servedIds(1);
		expected.addAll(servedIds(2));
		assertEquals(13, expected.size());

		CouponInforActivity screen = open();
		PullListView list = screen.findViewById(R.id.listview);
		waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() == 10);
		assertEquals(expected.subList(0, 10), shownIds(list.getRefreshableView().getAdapter()));

		// Pulling up loads page 2 and appends it, and the wait is for all 13 rows.
		PullUpGesture.pullUp(list);
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 13);
		ListAdapter rows = list.getRefreshableView().getAdapter();
		assertEquals(expected, shownIds(rows));
		// The oldest coupon, the new user's money coupon for any service.
		TextView remark = rows.getView(12, null, list.getRefreshableView()).findViewById(R.id.couponRemarkTv);
		// Index 12 is the last of the 13 rows.
		assertEquals("全部服务可用", remark.getText().toString());
	}

	@Test
	public void theTitleButtonOpensTheCouponRules() throws Exception {
		login("13710000702");
		CouponInforActivity screen = open();
		// Lets another second of pending work run before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.findViewById(R.id.title_right_text).performClick();
		// The rules open as a plain start, not for a result, with the title and the address as
		// extras.
		Intent rules = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals(screen.getString(R.string.title_coupon_illustration), rules.getStringExtra("webTitle"));
		assertEquals("http://www.clinic.example/coupon-rule", rules.getStringExtra("webUrl"));
	}
}
