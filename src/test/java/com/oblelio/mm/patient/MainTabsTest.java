/*
 * Robolectric tests of MainActivity's four tabs through AppHost: the login that the Mine and Plan
 * tabs ask for, the back key's return to Home and the exit on a second press, and the red dots
 * driven by flags in the clientConfig preferences.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;

/** The four tabs, the login they ask for, the back key, the red dots. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends MainScreenSupport {

	/**
	 * Reads the checked state of a tab's RadioButton on the screen AppHost shows on top.
	 */
	private static boolean checked(AppHost host, int tab) {
		return ((RadioButton) host.top().findViewById(tab)).isChecked();
	}

	@Test
	public void planAndMineAskForLoginFirstThenShowTheTab() throws Exception {
		AppHost host = openMain();
		host.click(R.id.tab_mine);
		// A logged-out tap on Mine only toasts and leads to the login screen; after logging in,
		// Mine is checked and the server's nickname appears.
		host.waitForToast(app.getString(R.string.msg_not_login));
		logInOnScreen(host, "13811000201");
		host.waitForScreen(MainActivity.class);
		assertTrue(checked(host, R.id.tab_mine));
		String nick = server.user("13811000201").getString("nickName");
		host.until(() -> host.shows(nick));

		host.click(R.id.tab_plan);
		// Once logged in, Plan switches tabs inside MainActivity and opens no other screen.
		assertSame(MainActivity.class, host.top().getClass());
		assertTrue(checked(host, R.id.tab_plan));
		host.click(R.id.tab_help);
		assertTrue(host.shows(app.getString(R.string.btn_logout)));
	}

	@Test
	public void loggedOutPlanStaysOnHomeWhenLoginIsLeft() {
		AppHost host = openMain();
		host.click(R.id.tab_plan);
		host.waitForScreen(LoginActivity.class);
		host.back();
		host.waitForScreen(MainActivity.class);
		assertTrue(checked(host, R.id.tab_home));
		assertFalse(checked(host, R.id.tab_plan));
	}

	/** What System.exit would have ended. */
	private static final class ExitCalled extends SecurityException {
		final int status;

		ExitCalled(int status) {
			this.status = status;
		}
	}

	@Test
	public void backOnAnotherTabGoesHomeAndTwiceOnHomeLeavesTheApp() {
		AppHost host = openMain();
		MainActivity main = (MainActivity) host.top();
		host.click(R.id.tab_help);
		// Back on any tab other than Home returns to Home instead of leaving.
		host.back();
		assertTrue(checked(host, R.id.tab_home));
		assertTrue(host.shows(app.getString(R.string.home_llfw)));

		host.back();
		// The first back on Home only toasts and does not finish the activity.
		host.waitForToast(app.getString(R.string.msg_exit_prompt));
		assertFalse(main.isFinishing());
		// the app ends the process with System.exit(0): trapped here, so the test's JVM lives on
		SecurityManager before = System.getSecurityManager();
		// The empty checkPermission overrides allow every other check, including restoring the
		// previous manager in the finally block; only checkExit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCalled(status);
			}
		});
		// Stays -1 if exit is never called, so the assertion below then fails.
		int status = -1;
		try {
			host.back();
		} catch (ExitCalled exit) {
			status = exit.status;
		} finally {
			// Restored in finally so a different exception cannot leave the trap installed for
			// later tests.
			System.setSecurityManager(before);
		}
		assertEquals(0, status);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theRedDotsFollowTheStoredFlags() {
		// The test expects commentRedView to drive orderRedView and versionRedView to drive
		// moreRedView, while mineRedView stays gone with msgRedView unset.
		prefs("clientConfig").edit().putBoolean("commentRedView", true).putBoolean("versionRedView", true).commit();
		AppHost host = openMain();
		MainActivity main = (MainActivity) host.top();
		assertEquals(View.VISIBLE, main.findViewById(R.id.orderRedView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mineRedView).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.moreRedView).getVisibility());

		prefs("clientConfig").edit().putBoolean("commentRedView", false).putBoolean("msgRedView", true).commit();
		// Leaving for the About screen and coming back makes the dots re-read the changed flags:
		// comment off hides orderRedView, and msgRedView shows mineRedView.
		host.click(R.id.tab_help);
		host.click(app.getString(R.string.title_about));
		host.back();
		host.waitForScreen(MainActivity.class);
		assertEquals(View.GONE, main.findViewById(R.id.orderRedView).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.mineRedView).getVisibility());
	}
}
