package com.oblelio.mm.patient.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.ServerTestSupport;
import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.NotifyPayRequest;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** Orders made through the app's own requests, the orders tab in a host, taps and pulls. */
public abstract class OrderTestSupport extends ServerTestSupport {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Adds a contact in Beijing and returns its id. */
	static String addContact() throws Exception {
		return call(cb -> new ContactAdd(app()).addContact(cb, "张三", "13900000000", "110105", "北京市", "朝阳区",
				"建外街道", "建国路1号", 0, true)).toString();
	}

	private static int slot;

	/**
	 * Books a service with a provider at a time still free, 30 days on and later, clear of the times
	 * other tests book (the server keeps its orders across tests).
	 */
	static String place(String contactId, String servId, String provId) throws Exception {
		for (int tries = 0; tries < 300; tries++) {
			int n = slot++;
			Object[] reply = new Object[2];
			new OrderPlaceRequest(app()).placeOrder((code, data) -> {
				reply[0] = code;
				reply[1] = data;
			}, servId, "" + (30 + n / 14), "" + (7 + n % 14), provId, "1", contactId, "", "", "");
			waitFor(() -> reply[0] != null);
			if (reply[0].equals(0)) return new JSONObject(reply[1].toString()).getJSONObject("data").getString("orderNum");
		}
		throw new AssertionError("no free time");
	}

	/** Pays an order by WeChat, the billing answering paid. */
	static void pay(String orderNum) throws Exception {
		server.setBillingPaid(true);
		call(cb -> new NotifyPayRequest(app()).request(cb, orderNum, "2"));
		server.setBillingPaid(false);
	}

	static OrderHostActivity openOrdersTab() {
		return Robolectric.buildActivity(OrderHostActivity.class).setup().get();
	}

	/** Lets the app's clock run on by ms. */
	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps row n of a list. */
	static void tapRow(ListView list, int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
	}

	/** Scrolls the list to its end, then drags it up past the end and lets go. */
	static void pullUp(PullListView view) {
		ListView list = view.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		later(100);
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** The orders tab's shown list, once its fragment is in and has loaded n orders. */
	static ListView shownList(OrderHostActivity host, int n) {
		waitFor(() -> {
			later(100); // the lists refresh half a second after they show
			ListView list = ((PullListView) host.findViewById(R.id.listview)).getRefreshableView();
			return list.getAdapter() != null && list.getAdapter().getCount() == n;
		});
		return ((PullListView) host.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Waits until the activity has started another screen, of that class, and returns its intent. */
	static Intent awaitStarted(Activity activity, Class<?> screen) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return started(activity, screen);
	}

	/** The screen the activity started next, checked to be of that class. */
	static Intent started(Activity activity, Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the screen an intent names, as Android would. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		return controller.get();
	}
}
