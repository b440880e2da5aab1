/*
 * Drives the app's start in Robolectric against the test server that MainScreenSupport provides. A
 * first launch goes through the guide pages to the main screen. A launch link carries a recharge
 * code through login, a forced update takes over the start, a second launch finishes, and push
 * broadcasts set flags in the "clientConfig" preferences. Each test starts its own AppHost, from
 * the launcher intent or a built SplashActivity, then moves the clock with run, until and
 * waitForScreen before it checks anything. The guide is keyed on the stored "versionCode", which
 * guideSeen writes so that a test can skip the guide.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.act.other.ForceUpdateActivity;
import com.oblelio.mm.patient.act.other.GuideActivity;
import com.oblelio.mm.patient.act.other.SplashActivity;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.data.VersionManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

/** The start (splash, guide, launch link, forced update, a second launch) and a push message. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends MainScreenSupport {

	/** The server offers the app's own version: no update screen on the way. */
	@org.junit.Before
	public void noNewerVersion() {
		// Runs before each test; theServersForcedUpdateTakesOverTheStart overrides it with 11, for
		// both the offered and the minimum serial.
		server.setAppSerial(10);
	}

	/** The manifest's launcher, as the phone starts it. */
	private AppHost launch() {
		AppHost host = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Moving the clock 1500 ms lets the splash move on before callers wait for the next
		// screen.
		host.run(1500);
		return host;
	}

	/** The guide was seen with this version. */
	private void guideSeen() {
		// The first test checks that finishing the guide writes this same value, so a launch after
		// this call skips the guide; commit writes at once, so the next start reads it.
		prefs("clientConfig").edit().putInt("versionCode", AppUtils.getVersionCode(app)).commit();
	}

	@Test
	public void aFirstStartShowsTheGuideThenTheMainScreenAndNotTheGuideAgain() {
		AppHost host = launch();
		GuideActivity guide = host.waitForScreen(GuideActivity.class);
		// push registered and the version check asked the server
		assertEquals(XGPushConfig.getToken(app), prefs("clientConfig").getString("deviceToken", ""));
		// until keeps moving the clock until the version reply has been stored.
		host.until(() -> VersionManager.getInstance().queryVersion() != null);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Pages 1 to 3 are stepped in turn; page 3 is the last, where the rocket view appears, and
		// the 300 ms after each page let the page change settle.
		for (int page = 1; page <= 3; page++) {
			pager.setCurrentItem(page);
			host.run(300);
		}
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guideRocketView).getVisibility());
		host.run(1500); // the rocket's countdown, then its flight
		host.waitForScreen(MainActivity.class);
		// The guide finishes itself and records the current version code, which is why the second
		// launch below goes straight to MainActivity.
		assertTrue(guide.isFinishing());
		assertEquals(AppUtils.getVersionCode(app), prefs("clientConfig").getInt("versionCode", -1));

		AppHost again = launch();
		again.waitForScreen(MainActivity.class);
	}

	@Test
	public void theRocketsSkipLeavesTheGuideAtOnce() {
		AppHost host = launch();
		GuideActivity guide = host.waitForScreen(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		host.run(100);
		host.click(app.getString(R.string.btn_guide_start));
		host.waitForScreen(MainActivity.class);
	}

	@Test
	public void backOnTheLastGuidePageLeavesBeforeTheRocketFlies() {
		AppHost host = launch();
		GuideActivity guide = host.waitForScreen(GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		// Back leaves before the rocket's 1500 ms have passed, so no screen is left and
		// "versionCode" stays at its -1 default; the guide would show again.
		host.back();
		host.run(1500);
		assertNull(host.top());
		assertEquals(-1, prefs("clientConfig").getInt("versionCode", -1));
	}

	@Test
	public void aLaunchLinksRechargeCardIsRedeemedAfterLogin() throws Exception {
		guideSeen();
		// setClassName targets SplashActivity directly rather than resolving the link's scheme.
		AppHost host = AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("mmpatient://recharge:RC1200"))
				.setClassName(app, SplashActivity.class.getName()));
		// This is checked before any clock run, so the splash stores the code taken from the link
		// while it is created.
		assertEquals("RC1200", prefs("clientConfig").getString("rechargeCode", ""));
		host.waitForScreen(MainActivity.class);
		// Before login, the card's dialog offers its value of 200; OK leads to the login.
		host.until(() -> host.shows(app.getString(R.string.msg_mine_recharge_card, "200")));
		host.click(app.getString(R.string.btn_ok));
		logInOnScreen(host, "13811000101");
		long before = server.user("13811000101").getLong("balance");
		// Login leaves the dialog open, so a second OK redeems the card.
		host.click(app.getString(R.string.btn_ok)); // the card's dialog, still open
		host.waitForToast(app.getString(R.string.msg_mine_recharge_card_succ));
		// The balance is kept in hundredths: the 200 card adds 20000, and a starting 20000 becomes
		// the 400.00 awaited below.
		assertEquals(before + 20000, server.user("13811000101").getLong("balance"));
		assertEquals(before + 20000, UserManager.getInstance().queryUser().getBalance());
		// Default "x" proves that an empty code was written, not merely absent, so a later start
		// does not redeem the card again.
		assertEquals("", prefs("clientConfig").getString("rechargeCode", "x"));
		host.until(() -> host.shows(app.getString(R.string.msg_mine_account_balance, "400.00")));
	}

	@Test
	public void theServersForcedUpdateTakesOverTheStart() {
		guideSeen();
		// Offered and minimum serial 11 are both above the app's 10, which makes the update
		// forced.
		server.setAppSerial(11);
		server.setMinSerial(11);
		// the splash's check stores it; the home tab finds it and leaves for the update
		AppHost first = launch();
		first.waitForScreen(ForceUpdateActivity.class);
		assertTrue(first.find(MainActivity.class) == null);
		// next time the splash itself goes there
		AppHost next = launch();
		next.waitForScreen(ForceUpdateActivity.class);
		assertTrue(next.find(MainActivity.class) == null);
	}

	@Test
	public void aSecondLaunchFinishesUnlessItCameFromATappedPush() throws Exception {
		guideSeen();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Built outside AppHost so that the task-root flag can be set before create runs.
		ActivityController<SplashActivity> duplicate = Robolectric.buildActivity(SplashActivity.class, launcher);
		// Not being task root means the app's task already runs, and the splash finishes during
		// create.
		shadowOf(duplicate.get()).setIsTaskRoot(false);
		duplicate.create();
		assertTrue(duplicate.get().isFinishing());

		login("13811000102");
		Intent push = new Intent(XGPushBaseReceiver.ACTION);
		app.sendBroadcast(new Intent(push).putExtra("event", "shown"));
		app.sendBroadcast(new Intent(push).putExtra("event", "clicked"));
		// Idling the main looper delivers both broadcasts before the flags are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// "shown" lights the message dot flag and "clicked" sets "isMsgPush".
		assertTrue(prefs("clientConfig").getBoolean("msgRedView", false));
		assertTrue(prefs("clientConfig").getBoolean("isMsgPush", false));

		ActivityController<SplashActivity> fromPush = Robolectric.buildActivity(SplashActivity.class, launcher);
		shadowOf(fromPush.get()).setIsTaskRoot(false);
		fromPush.create();
		// With "isMsgPush" set, the same non-root splash stays and clears the flag; default true
		// proves that false was written.
		assertFalse(fromPush.get().isFinishing());
		assertFalse(prefs("clientConfig").getBoolean("isMsgPush", true));
	}

	@Test
	public void aPushMessageLightsTheMineDot() throws Exception {
		login("13811000103");
		AppHost host = openMain();
		MainActivity main = (MainActivity) host.top();
		assertEquals(View.GONE, main.findViewById(R.id.mineRedView).getVisibility());
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).putExtra("event", "shown"));
		host.run(100);
		host.click(R.id.tab_help);
		// Leaving for the about screen pauses MainActivity, so the dot is checked only after it
		// resumes.
		host.click(app.getString(R.string.title_about)); // away and back: the main screen resumes
		host.back();
		host.waitForScreen(MainActivity.class);
		// The same MainActivity instance now shows the dot that was hidden before the push.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mineRedView).getVisibility());
	}
}
