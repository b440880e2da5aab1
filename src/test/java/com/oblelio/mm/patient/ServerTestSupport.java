package com.oblelio.mm.patient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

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

	/** The app keeps its toast and dialogs in statics, which outlive a test's application. */
	@After
	public void forgetSharedDialogs() throws Exception {
		for (String name : new String[] { "toast", "loadingDialog", "alertDialog" }) {
			java.lang.reflect.Field field = com.oblelio.mm.patient.base.BaseActivity.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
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

	/** Waits until a toast with this text has been shown. */
	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
