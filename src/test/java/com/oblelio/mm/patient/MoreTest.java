/*
 * Drives the More tab, checking where each row leads, what happens after a QR scan, how the
 * version check reacts to the server's serial numbers, and what logging out leaves behind.
 * openMore opens the main screen and taps the help tab. It logs no one in, so tests that need a
 * user call login first. The server's settings are changed before the tap they should affect, and
 * the version flag and the last user are read back from the clientConfig preferences.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.act.other.AboutActivity;
import com.oblelio.mm.patient.act.other.FeedbackActivity;
import com.oblelio.mm.patient.act.other.ForceUpdateActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.ShareActivity;
import com.oblelio.mm.patient.act.other.VersionActivity;
import com.oblelio.mm.patient.act.other.WebViewActivity;
import com.oblelio.mm.patient.api.BalanceRequest;
import com.oblelio.mm.patient.data.UserManager;

/** The More tab: its rows, the scanner's answers, the version check, logging out. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends MainScreenSupport {

	/**
	 * Opens the main screen without logging in; R.id.tab_help is the tab that holds the More rows.
	 */
	private AppHost openMore() {
		AppHost host = openMain();
		host.click(R.id.tab_help);
		return host;
	}

	@Test
	public void everyRowOpensItsScreen() {
		AppHost host = openMore();
		Activity web = open(host, app.getString(R.string.title_active), WebViewActivity.class);
		// The activities row opens the web screen with a fixed URL in the webUrl extra.
		assertEquals("http://www.vendor.example/activities", web.getIntent().getStringExtra("webUrl"));
		open(host, app.getString(R.string.title_feedback), FeedbackActivity.class);
		open(host, app.getString(R.string.title_share), ShareActivity.class);
		open(host, app.getString(R.string.title_about), AboutActivity.class);
		host.click(app.getString(R.string.more_service));
		// The service row starts no screen; its dial intent leaves the app and is captured in
		// host.outside.
		Intent dial = host.outside.get(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// help does nothing, as the code has it
		host.click(app.getString(R.string.more_help));
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void aScanThatPlacedAnOrderShowsThePlan() throws Exception {
		login("13811000501");
		AppHost host = openMore();
		host.click(app.getString(R.string.btn_scan));
		// A scanned link with servId and provId leads to the order screen; actId=nil is passed
		// through as it is.
		scan(host, "http://www.clinic.example/scan?servId=101&provId=11&actId=nil");
		// the order screen the code leads to, left with its order placed
		Activity order = host.waitForScreen(CreateOrderActivity.class);
		// Finishing the order screen with RESULT_OK stands for a placed order, after which the
		// main screen switches to the plan tab.
		order.setResult(Activity.RESULT_OK);
		order.finish();
		host.waitForScreen(MainActivity.class);
		assertTrue(((RadioButton) host.top().findViewById(R.id.tab_plan)).isChecked());
	}

	@Test
	public void aScannedCardGoesHomeToBeRedeemed() throws Exception {
		login("13811000502");
		AppHost host = openMore();
		host.click(app.getString(R.string.btn_scan));
		// A timecard link with a code sends the user to the home tab, which prompts with the
		// card's name and its count of 5.
		scan(host, "http://www.clinic.example/timecard/?code=TC1105");
		assertTrue(((RadioButton) host.top().findViewById(R.id.tab_home)).isChecked());
		host.until(() -> host.shows(app.getString(R.string.msg_mine_timecard_prompt, "推拿次卡", "5")));
	}

	@Test
	public void checkingTheVersionAsksTheServer() {
		AppHost host = openMore();
		// At serial 10 the app counts as current: a toast appears and versionRedView is written
		// false, read with a true default so a missing key would fail.
		server.setAppSerial(10);
		host.click(app.getString(R.string.more_version));
		host.waitForToast(app.getString(R.string.msg_mine_lastest_version));
		assertFalse(prefs("clientConfig").getBoolean("versionRedView", true));

		// Raising the server serial to 11 opens VersionActivity and sets the red-dot flag.
		server.setAppSerial(11);
		host.click(app.getString(R.string.more_version));
		host.waitForScreen(VersionActivity.class);
		assertTrue(prefs("clientConfig").getBoolean("versionRedView", false));
	}

	@Test
	public void aForcedVersionLeavesForTheUpdate() {
		// A minimum serial of 11 forces the update screen, and the main screen is closed rather
		// than kept below it.
		server.setMinSerial(11);
		AppHost host = openMore();
		host.click(app.getString(R.string.more_version));
		host.waitForScreen(ForceUpdateActivity.class);
		assertNull(host.find(MainActivity.class));
	}

	@Test
	public void logOutEndsTheSessionWipesTheUserAndOpensLogin() throws Exception {
		String phone = "13811000503";
		login(phone);
		// The session id lives as verCode in the package's config preferences; it is saved here to
		// be replayed after logout.
		String sid = prefs(app.getPackageName() + ".config").getString("verCode", "");
		AppHost host = openMore();
		host.click(app.getString(R.string.btn_logout));
		host.waitForScreen(LoginActivity.class);
		assertNull(UserManager.getInstance().queryUser());
		assertEquals("", prefs(app.getPackageName() + ".config").getString("verCode", ""));
		assertEquals(phone, prefs("clientConfig").getString("lastestUser", ""));
		// the old session is gone on the server too
		prefs(app.getPackageName() + ".config").edit().putString("verCode", sid).commit();
		// An array lets the lambda write the code. 99 marks "no answer yet", and waitFor polls
		// until the callback replaces it.
		int[] code = { 99 };
		ObjectCallback cb = (c, r) -> code[0] = c;
		new BalanceRequest(app).request(cb);
		waitFor(() -> code[0] != 99);
		// Replaying the old verCode gets code 1 rather than a normal balance answer, so logout
		// ended the session on the server as well.
		assertEquals(1, code[0]);
	}
}
