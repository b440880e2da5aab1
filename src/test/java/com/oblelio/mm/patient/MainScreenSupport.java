package com.oblelio.mm.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.zxing.client.android.ZxingView;
import com.oblelio.mm.patient.act.HomeFragment;
import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.QrcodeScanActivity;

/** The main screen as the splash opens it, run by AppHost; a person's login on the login screen. */
public abstract class MainScreenSupport extends ServerTestSupport {

	protected final Context app = RuntimeEnvironment.getApplication();

	/** HomeFragment offers a new version once per process (a static flag). */
	@Before
	public void versionNotOfferedYet() throws Exception {
		java.lang.reflect.Field checked = HomeFragment.class.getDeclaredField("versionChecked");
		checked.setAccessible(true);
		checked.set(null, false);
	}

	/** The scanner's beep: a sound the phone can play. */
	@Before
	public void beepSound() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	@After
	public void serverDefaults() {
		server.setMinSerial(1);
		server.setAppSerial(11);
	}

	protected SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** MainActivity, started as SplashActivity and GuideActivity start it (no extras). */
	protected AppHost openMain() {
		AppHost host = AppHost.start(new Intent(app, MainActivity.class));
		host.run(500);
		return host;
	}

	/** On the login screen: the phone, the SMS code the server sent, login; back where it was opened. */
	protected void logInOnScreen(AppHost host, String phone) {
		host.waitForScreen(LoginActivity.class);
		host.type(R.id.loginPhoneEt, phone);
		host.click(R.id.sendBtn);
		host.until(() -> server.lastCaptcha(phone) != null && host.dialog() == null); // the reply has come
		host.type(R.id.verifyEt, server.lastCaptcha(phone));
		host.click(R.id.submitBtn);
		host.until(() -> !(host.top() instanceof LoginActivity));
	}

	/** The home title's left button: the city. */
	protected static String cityTitle(AppHost host) {
		return ((TextView) host.top().findViewById(R.id.title_left_text)).getText().toString();
	}

	/** Leaves the screen the host shows (another area's screen), as its own back would. */
	protected static void close(AppHost host) {
		host.top().finish();
		host.run(200);
	}

	/** The camera reads this text. */
	protected static void scan(AppHost host, String text) {
		Activity scanner = host.waitForScreen(QrcodeScanActivity.class);
		((ZxingView) scanner.findViewById(R.id.zxingView)).decode(text);
		host.run(100);
	}

	/** Taps the row and returns the screen it opened; back on the main screen afterwards. */
	protected static Activity open(AppHost host, String row, Class<? extends Activity> screen) {
		host.click(row);
		Activity opened = host.waitForScreen(screen);
		close(host);
		host.waitForScreen(MainActivity.class);
		return opened;
	}
}
