package com.oblelio.mm.patient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.api.CaptchaSend;
import com.oblelio.mm.patient.api.LoginRequest;
import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;
import com.oblelio.mm.patient.parse.UserParser;
import com.oblelio.mm.patient.service.CheckVersionService;

import stubserver.StubServer;

/**
 * Starts the backend stand-in once, points the app at it, and waits for the app's replies by
 * running the main looper until a condition holds.
 */
public abstract class ServerTestSupport {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) server = StubServer.start(0);
		System.setProperty("mm.server.url", server.url());
	}

	@Before
	public void billingUnpaid() {
		server.setBillingPaid(false);
	}

	/** The app keeps its toast and dialogs in statics (activities' and fragments'), which outlive a test's application. */
	@After
	public void forgetSharedDialogs() throws Exception {
		for (Class<?> type : new Class<?>[] { com.oblelio.mm.patient.base.BaseActivity.class, com.oblelio.mm.patient.base.BaseFragment.class }) {
			for (String name : new String[] { "toast", "loadingDialog", "alertDialog" }) {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		}
	}

	/** A tap, a second after the one before, as a person taps. */
	public static void click(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.performClick();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The app's own version check asks the server and stores what it offers. */
	public static VersionInfo checkVersion() {
		Robolectric.buildService(CheckVersionService.class).create();
		waitFor(() -> VersionManager.getInstance().queryVersion() != null);
		return VersionManager.getInstance().queryVersion();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs one of the app's requests and returns the reply's "data" (fails unless it succeeds). */
	public static Object call(Consumer<ObjectCallback> request) throws Exception {
		return call(request, ServerTestSupport::waitFor);
	}

	/** As call(request), waiting for the reply with this waiter. */
	public static Object call(Consumer<ObjectCallback> request, Consumer<BooleanSupplier> waiter) throws Exception {
		Object[] reply = new Object[2];
		request.accept((code, result) -> {
			reply[0] = code;
			reply[1] = result;
		});
		waiter.accept(() -> reply[0] != null);
		if (!reply[0].equals(0)) fail("request failed: " + reply[1]);
		return new JSONObject(reply[1].toString()).get("data");
	}

	/** Logs in as the app's login does: SMS code, /user/CaptchaLogin, UserParser stores the user. */
	public static void login(String phone) throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		call(cb -> new CaptchaSend(app).sendCaptcha(cb, phone));
		Object user = call(cb -> new LoginRequest(app).request(cb, phone, server.lastCaptcha(phone)));
		UserParser.getInstance().saveUserInfo(app, new JSONObject().put("data", user).toString(), phone);
	}

	/** The stored sid no longer names a session on the server, as when it has expired there. */
	public static void expireSession() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences(app.getPackageName() + ".config", 0).edit().putString("verCode", "expired").commit();
	}

	/** Waits until a toast with this text has been shown. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
