/*
 * Robolectric tests that build LoginActivity directly and run it against the test server. They
 * cover sending the SMS code, the local number check, the voice code after its countdown, a
 * successful login that stores the user and the session value and registers push, a rejected code,
 * and the agreement page. codeSentTo is the shared first step for most of them, and
 * server.lastCaptcha shows which code the server issued.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.WebViewActivity;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.service.RegisterPushService;
import com.tencent.android.tpush.XGPushConfig;

/** Log in with an SMS code, the voice code, the agreements. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestSupport {

	/**
	 * setup() takes the activity through create, start and resume, so its views are ready to type
	 * into and click.
	 */
	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The login screen, once the server has sent the phone its SMS code. */
	private LoginActivity codeSentTo(String phone) {
		LoginActivity login = open();
		type(login, R.id.loginPhoneEt, phone);
		click(login, R.id.sendBtn);
		// The success toast shows that the server's reply has been handled, not just that the
		// button was pressed.
		waitForToast(login.getString(R.string.msg_login_send_succ));
		return login;
	}

	@Test
	public void sendCodeAsksTheServerAndStartsTheCountdown() {
		LoginActivity login = codeSentTo("13800000001");
		assertNotNull(server.lastCaptcha("13800000001"));
		TextView send = login.findViewById(R.id.sendBtn);
		// Running the main looper 2 seconds ahead lets the countdown tick; while it runs, the
		// button reads "…秒后重发" and is disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(send.getText().toString().endsWith("秒后重发"));
		assertFalse(send.isEnabled());
	}

	@Test
	public void aMalformedNumberShowsTheAppsMessage() {
		LoginActivity login = open();
		type(login, R.id.loginPhoneEt, "12345");
		click(login, R.id.sendBtn);
		// The malformed number is rejected on the device: the toast is immediate, and the server
		// never records a code for "12345".
		assertEquals(login.getString(R.string.msg_login_phone_error), ShadowToast.getTextOfLatestToast());
		assertNull(server.lastCaptcha("12345"));
	}

	@Test
	public void theVoiceLinkAsksForAVoiceCodeAfterItsCountdown() {
		LoginActivity login = codeSentTo("13800000002");
		TextView voice = login.findViewById(R.id.voiceVerifyTv);
		// The voice link starts disabled and is enabled by the time 11 seconds have passed.
		assertFalse(voice.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(voice.isEnabled());
		String smsCode = server.lastCaptcha("13800000002");
		voice.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick();
		// The voice request replaces the stored code, so the test waits for lastCaptcha to differ
		// from the SMS code.
		waitFor(() -> !smsCode.equals(server.lastCaptcha("13800000002")));
	}

	@Test
	public void loggingInStoresTheUserAndRegistersPush() throws Exception {
		LoginActivity login = codeSentTo("13800000003");
		type(login, R.id.verifyEt, server.lastCaptcha("13800000003"));
		click(login, R.id.submitBtn);
		waitFor(login::isFinishing);

		// A successful login finishes the screen with RESULT_OK for whoever opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("13800000003", UserManager.getInstance().queryUser().getPhone());
		Context app = RuntimeEnvironment.getApplication();
		// The session value is kept under verCode in the "<package>.config" preferences and must
		// equal the stored user's verify.
		String sid = app.getSharedPreferences(app.getPackageName() + ".config", 0).getString("verCode", "");
		assertEquals(UserManager.getInstance().queryUser().getVerify(), sid);

		// Robolectric records a started service without running it, so the test builds
		// RegisterPushService itself from the recorded intent.
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegisterPushService.class.getName(), push.getComponent().getClassName());
		String token = XGPushConfig.getToken(app);
		// The device token is seeded with XG's token, and success is seen as pushToken taking the
		// same value locally and on the server.
		app.getSharedPreferences("clientConfig", 0).edit().putString("deviceToken", token).commit();
		Robolectric.buildService(RegisterPushService.class, push).create();
		waitFor(() -> token.equals(app.getSharedPreferences("clientConfig", 0).getString("pushToken", "")));
		assertEquals(token, server.user("13800000003").getString("pushToken"));
	}

	@Test
	public void aWrongCodeShowsTheServersMessage() {
		LoginActivity login = codeSentTo("13800000004");
		String code = server.lastCaptcha("13800000004");
		// Picks a code that surely differs from the one issued: 222222 if the server sent 111111,
		// otherwise 111111.
		type(login, R.id.verifyEt, code.equals("111111") ? "222222" : "111111");
		click(login, R.id.submitBtn);
		// The send-success toast stays the latest until the login reply comes, so the wait is for
		// any other toast.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& !ShadowToast.getTextOfLatestToast().equals(login.getString(R.string.msg_login_send_succ)));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(UserManager.getInstance().queryUser());
	}

	@Test
	public void theAgreementOpensTheShippedPage() throws Exception {
		LoginActivity login = open();
		click(login, R.id.servAgreeTv);
		Intent page = shadowOf(login).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The agreement is a local asset URL passed in webUrl.
		assertEquals("file:///android_asset/service_policy.html", page.getStringExtra("webUrl"));
		// Opening the asset throws if service_policy.html is not shipped.
		login.getAssets().open("service_policy.html").close();
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals(login.getString(R.string.msg_login_serv_agreement),
				((TextView) web.findViewById(R.id.title_text)).getText().toString());
		// The WebView shadow records the last loaded URL, which must be the one from the intent.
		assertEquals(page.getStringExtra("webUrl"), shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
