package com.oblelio.mm.patient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.api.CaptchaSend;
import com.oblelio.mm.patient.api.LoginRequest;
import com.oblelio.mm.patient.parse.UserParser;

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
		Object[] reply = new Object[2];
		request.accept((code, result) -> {
			reply[0] = code;
			reply[1] = result;
		});
		waitFor(() -> reply[0] != null);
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

	/** Waits until a toast with this text has been shown. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
