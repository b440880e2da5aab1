/*
 * Drives the password change screen and the forgotten-password flow against the test server. Each
 * test logs a user in and opens ModifyPswActivity. Resets go through RegisterActivity, which
 * ModifyPswActivity starts with request code 4098 and which shows one step at a time: phone, SMS
 * code, new password, finish. The test knows each step by the view it shows. Each test ends with
 * assertServerPassword, which proves the current password by changing it again, so it must stay
 * the last server call in a test.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.oblelio.mm.patient.act.other.ModifyPswActivity;
import com.oblelio.mm.patient.act.register.RegisterActivity;
import com.oblelio.mm.patient.h.ModifyPswPresenter;

/** Change the password from the Mine tab's screen, and reset a forgotten one by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ServerTestSupport {

	/** The password the stand-in gives a new user (data.json newUser.password). */
	private static final String FIRST = "abc123";

	private ActivityController<RegisterActivity> register;

	/** RegisterActivity keeps its countdown in statics that its onDestroy resets. */
	@After
	public void destroyRegister() {
		// Tests that never open the forgot flow leave this null, so there is nothing to destroy.
		if (register != null) register.destroy();
	}

	/** Logged in, the screen MineFragment opens. */
	private ModifyPswActivity openModify(String phone) throws Exception {
		login(phone);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPswActivity.class);
		// setup runs create, start and resume, so the screen's views and listeners are ready for
		// typing.
		return Robolectric.buildActivity(ModifyPswActivity.class, intent).setup().get();
	}

	/**
	 * Fills the old password and both new-password fields in that order, then taps the change
	 * button.
	 */
	private static void modify(ModifyPswActivity screen, String old, String first, String second) {
		type(screen, R.id.oldPswEt, old);
		type(screen, R.id.newFirstPswEt, first);
		type(screen, R.id.newSecondPswEt, second);
		click(screen, R.id.modifyBtn);
	}

	/** Whether the server takes this as the user's current password (a change to a throwaway one). */
	private static void assertServerPassword(String password) throws Exception {
		// Changes the password to zz9999. If the given password is not the server's current one,
		// the call fails and so does the test. This also changes the server's state, which is why
		// each test calls it last.
		call(cb -> new ModifyPswPresenter(RuntimeEnvironment.getApplication()).modifyPsw(cb, password, "zz9999"));
	}

	/** Forgot → RegisterActivity, as ModifyPswActivity starts it; waits for step one. */
	private RegisterActivity openForgot(ModifyPswActivity screen) {
		click(screen, R.id.forgetPswBtn);
		// The screen starts the flow for a result, so the intent is read from the
		// started-for-result queue and checked for its target and request code.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(4098, started.requestCode);
		// Building from the started intent keeps whatever extras the screen passed, such as the
		// prefilled phone.
		register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup();
		RegisterActivity flow = register.get();
		waitForView(flow, R.id.phoneEt);
		return flow;
	}

	private static void waitForView(Activity activity, int id) {
		// The steps swap views inside one activity, so the presence of a view's id shows which
		// step is showing.
		waitFor(() -> activity.findViewById(id) != null);
	}

	@Test
	public void changingThePasswordStoresTheNewOneOnTheServer() throws Exception {
		ModifyPswActivity screen = openModify("13800001201");
		modify(screen, FIRST, "new456", "new456");
		waitForToast(screen.getString(R.string.msg_mine_modify_psw_succ));
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertServerPassword("new456");
	}

	@Test
	public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
		ModifyPswActivity screen = openModify("13800001202");
		modify(screen, "wrong1", "new456", "new456");
		waitForToast("原密码错误");
		assertFalse(screen.isFinishing());
		assertServerPassword(FIRST);
	}

	@Test
	public void eachCheckShowsItsOwnMessageAndSendsNothing() throws Exception {
		ModifyPswActivity screen = openModify("13800001203");
		// Each row fails a different check: a blank old password, an empty first or second new
		// password, two different new ones, a three-character new one, a three-character old one,
		// and a new password equal to the old one. The fourth column is the name of the string
		// resource expected.
		String[][] cases = {
				{ " ", "new456", "new456", "msg_mine_modify_psw_old_error" },
				{ FIRST, "", "new456", "msg_mine_modify_psw_new_first_error" },
				{ FIRST, "new456", "", "msg_mine_modify_psw_new_second_error" },
				{ FIRST, "new456", "new457", "msg_mine_modify_psw_new_diff" },
				{ FIRST, "new", "new", "msg_mine_modify_psw_new_fail" },
				{ "abc", "new456", "new456", "msg_mine_modify_psw_old_fail" },
				{ FIRST, FIRST, FIRST, "msg_mine_modify_psw_old_new_nodiff" } };
		for (String[] c : cases) {
			modify(screen, c[0], c[1], c[2]);
			// The message is looked up by its resource name so the table can hold plain names; the
			// assertion message names the failing case.
			int id = screen.getResources().getIdentifier(c[3], "string", screen.getPackageName());
			assertEquals(c[3], screen.getString(id), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(screen.isFinishing());
		// No case reached the server, so the first password still holds.
		assertServerPassword(FIRST);
	}

	@Test
	public void resettingAForgottenPasswordBySmsCode() throws Exception {
		String phone = "13800001204";
		ModifyPswActivity screen = openModify(phone);
		RegisterActivity flow = openForgot(screen);
		assertEquals(flow.getString(R.string.title_forget_psw), text(flow, R.id.title_text));
		assertEquals(phone, text(flow, R.id.phoneEt));
		// Logging in already produced a code for this phone; keeping it shows that step two sends
		// a fresh one.
		String loginCode = server.lastCaptcha(phone);

		click(flow, R.id.nextBtn);
		waitForView(flow, R.id.codeEt);
		waitForToast(flow.getString(R.string.msg_login_send_succ));
		String code = server.lastCaptcha(phone);
		assertFalse(code.equals(loginCode));
		// Two seconds of main-looper time let the resend countdown tick, so the button shows the
		// seconds left and stays disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(text(flow, R.id.sendBtn).endsWith("秒后重发"));
		assertFalse(flow.findViewById(R.id.sendBtn).isEnabled());
		type(flow, R.id.codeEt, code);
		click(flow, R.id.nextBtn);

		waitForView(flow, R.id.newFirstPswEt);
		type(flow, R.id.newFirstPswEt, "reset789");
		type(flow, R.id.newSecondPswEt, "reset789");
		click(flow, R.id.nextBtn);
		waitForView(flow, R.id.finishBtn);
		click(flow, R.id.finishBtn);

		assertTrue(flow.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
		// The flow finished with RESULT_OK; passing that to the change screen makes it show the
		// success toast and close itself too.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(screen.getString(R.string.msg_mine_modify_psw_succ), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertServerPassword("reset789");
	}

	@Test
	public void backStepsThroughTheStepsWithoutResendingTheCode() throws Exception {
		String phone = "13800001205";
		RegisterActivity flow = openForgot(openModify(phone));
		click(flow, R.id.nextBtn);
		waitForToast(flow.getString(R.string.msg_login_send_succ));
		String code = server.lastCaptcha(phone);
		type(flow, R.id.codeEt, code);
		click(flow, R.id.nextBtn);
		waitForView(flow, R.id.newFirstPswEt);

		// Back from the password step returns to the code step with the typed code kept, and the
		// send button is still disabled.
		click(flow, R.id.title_back_img);
		waitForView(flow, R.id.codeEt);
		assertEquals(code, text(flow, R.id.codeEt));
		assertFalse(flow.findViewById(R.id.sendBtn).isEnabled());
		// The server's last code is unchanged, so stepping back sent no new SMS.
		assertEquals(code, server.lastCaptcha(phone));

		click(flow, R.id.title_back_img);
		waitForView(flow, R.id.phoneEt);
		assertEquals(phone, text(flow, R.id.phoneEt));

		// Back on the first step closes the flow with RESULT_CANCELED.
		click(flow, R.id.title_back_img);
		assertTrue(flow.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(flow).getResultCode());
	}

	@Test
	public void theStepsCheckTheirInputAndAWrongCodeGetsTheServersMessage() throws Exception {
		String phone = "13800001206";
		RegisterActivity flow = openForgot(openModify(phone));
		// A five-digit phone is refused on the device, and the code step never appears.
		type(flow, R.id.phoneEt, "12345");
		click(flow, R.id.nextBtn);
		assertEquals(flow.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
		assertNull(flow.findViewById(R.id.codeEt));

		type(flow, R.id.phoneEt, phone);
		click(flow, R.id.nextBtn);
		waitForToast(flow.getString(R.string.msg_login_send_succ));
		String code = server.lastCaptcha(phone);
		// A two-digit code is refused on the device with msg_login_fail before anything is sent.
		type(flow, R.id.codeEt, "12");
		click(flow, R.id.nextBtn);
		assertEquals(flow.getString(R.string.msg_login_fail), ShadowToast.getTextOfLatestToast());

		// This picks a six-digit code that surely differs from the real one. The flow accepts it
		// locally and moves on, so only the server can reject it.
		type(flow, R.id.codeEt, code.equals("111111") ? "222222" : "111111");
		click(flow, R.id.nextBtn);
		waitForView(flow, R.id.newFirstPswEt);
		type(flow, R.id.newFirstPswEt, "reset789");
		// Mismatched new passwords are caught on the device before the code is sent.
		type(flow, R.id.newSecondPswEt, "reset780");
		click(flow, R.id.nextBtn);
		assertEquals(flow.getString(R.string.msg_mine_modify_psw_new_diff), ShadowToast.getTextOfLatestToast());
		type(flow, R.id.newSecondPswEt, "reset789");
		click(flow, R.id.nextBtn);
		// The server rejects the wrong code with its own message, and the flow stays on the
		// password step.
		waitForToast("验证码错误");
		assertNotNull(flow.findViewById(R.id.newFirstPswEt));
		assertFalse(flow.isFinishing());
		assertServerPassword(FIRST);
	}
}
