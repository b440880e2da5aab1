package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import com.oblelio.mm.patient.act.buss.fw.LlfwHomeActivity;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** What the catalogue, provider and favourite tests share: taps, pulls and the screens' intents. */
public abstract class CatalogueTestSupport extends ServerTestSupport {

	/** Lets a second pass, so that delayed starts (a list's first refresh after 500 ms) run. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger dragged down (dy > 0) or up (dy < 0) across a pull-to-refresh view, then let go. */
	public static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = dy > 0 ? 10 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + dy / 4, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	/** Waits for the next screen this activity starts for a result. */
	public static ShadowActivity.IntentForResult nextForResult(Activity activity) {
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	/** Opens the screen an intent of the app names, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** LlfwHomeActivity as the Home tab opens it, switched to its second tab, the providers. */
	public static LlfwHomeActivity openProviders() {
		Context app = RuntimeEnvironment.getApplication();
		LlfwHomeActivity home = Robolectric.buildActivity(LlfwHomeActivity.class, new Intent(app, LlfwHomeActivity.class)).setup().get();
		click(home, R.id.tns_tab);
		settle();
		waitFor(() -> list(home) != null && list(home).getAdapter() != null && list(home).getAdapter().getCount() == 3);
		return home;
	}

	public static ListView list(Activity activity) {
		PullListView pull = activity.findViewById(R.id.listview);
		return pull == null ? null : pull.getRefreshableView();
	}

	/** Taps the provider with this id in the providers tab; returns the profile's intent (request 4103). */
	public static Intent tapProvider(String id) {
		LlfwHomeActivity home = openProviders();
		DoctorListAdapter doctors = (DoctorListAdapter) list(home).getAdapter();
		int at = 0;
		while (!doctors.getDoctor(at).getTitle().equals(id)) at++;
		list(home).performItemClick(null, at, at);
		ShadowActivity.IntentForResult profile = nextForResult(home);
		assertEquals(4103, profile.requestCode);
		return profile.intent;
	}

}
