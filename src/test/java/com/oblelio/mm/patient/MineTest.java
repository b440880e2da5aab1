/*
 * Drives the Mine tab on the test server and checks its header, its rows, its message dot and its
 * handling of a lost session. Each test logs a user in, opens the main screen and taps the Mine
 * tab. Changes such as a nickname, a picture or a card recharge are made through the app's API
 * classes before the tab opens, so the tab has to fetch them itself.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.act.other.AccountRechargeActivity;
import com.oblelio.mm.patient.act.other.ContactManagerActivity;
import com.oblelio.mm.patient.act.other.CouponInforActivity;
import com.oblelio.mm.patient.act.other.DoctorFavorityActivity;
import com.oblelio.mm.patient.act.other.HealthCardActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.MessageActivity;
import com.oblelio.mm.patient.act.other.ModifyPswActivity;
import com.oblelio.mm.patient.act.other.UserInforActivity;
import com.oblelio.mm.patient.api.RechargeRequest;
import com.oblelio.mm.patient.api.UserUpdate;
import com.oblelio.mm.patient.data.UserManager;

/** The Mine tab: the user's header and balance, and a screen behind every row. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends MainScreenSupport {

	/**
	 * Logs in before the main screen is built, so the tab opens with a stored user; the returned
	 * host already shows the Mine tab.
	 */
	private AppHost openMine(String phone) throws Exception {
		login(phone);
		AppHost host = openMain();
		host.click(R.id.tab_mine);
		return host;
	}

	@Test
	public void theHeaderShowsTheUserAndTheServersBalance() throws Exception {
		String phone = "13811000401";
		login(phone);
		// Sets the nickname and a picture URL on the server only; the stored user keeps the old
		// values until the next login.
		call(cb -> new UserUpdate(app).alterUser(cb, "小王", server.url() + "/img/face.png"));
		login(phone); // the stored user now has the picture
		call(cb -> new RechargeRequest(app).rechargeByCard(cb, "RC1100")); // the server's balance moves on
		long balance = server.user(phone).getLong("balance");
		// The recharge leaves the stored balance behind the server's. The later equality therefore
		// proves that opening the tab fetched the new balance and stored it.
		assertTrue(balance != UserManager.getInstance().queryUser().getBalance());

		AppHost host = openMain();
		host.click(R.id.tab_mine);
		// The label is the server balance run through formatAmountGrouped inside
		// msg_mine_account_balance. until polls because the balance request answers
		// asynchronously.
		host.until(() -> host.shows(app.getString(R.string.msg_mine_account_balance, NumberUtils.formatAmountGrouped(balance))));
		assertEquals(balance, UserManager.getInstance().queryUser().getBalance());
		assertTrue(host.shows("小王"));
		assertTrue(host.shows(app.getString(R.string.msg_mine_user_level, "1")));
		// The blurred header is cached as headBlur.a. Once the file exists, 200 more milliseconds
		// let both image views get their drawables.
		host.until(() -> new File(FileUtils.getCachePath(app) + "headBlur.a").exists());
		host.run(200);
		assertNotNull(((ImageView) host.view(R.id.userHeaderImg)).getDrawable());
		assertNotNull(((ImageView) host.view(R.id.headerBlurImg)).getDrawable());
	}

	@Test
	public void everyRowOpensItsScreen() throws Exception {
		AppHost host = openMine("13811000403");
		// The user-info row is labelled with the nickname, so its text is read from the server's
		// record for this phone.
		open(host, server.user("13811000403").getString("nickName"), UserInforActivity.class);
		open(host, app.getString(R.string.title_health_card), HealthCardActivity.class);
		open(host, app.getString(R.string.title_coupon_infor), CouponInforActivity.class);
		open(host, app.getString(R.string.title_contact_manager), ContactManagerActivity.class);
		open(host, app.getString(R.string.home_doctor_fav), DoctorFavorityActivity.class);
		open(host, app.getString(R.string.title_modify_psw), ModifyPswActivity.class);
		Activity recharge = open(host, app.getString(R.string.mine_account), AccountRechargeActivity.class);
		// The recharge screen gets the rate list as a JSON string extra, and its toString form
		// must match what the rate-list API returns.
		JSONArray rates = new JSONArray(recharge.getIntent().getStringExtra("rechargeRate"));
		assertEquals(call(cb -> new com.oblelio.mm.patient.api.RechargeRateListRequest(app).request(cb)).toString(), rates.toString());
	}

	@Test
	public void messagesClearTheMessageDot() throws Exception {
		// Setting msgRedView before the main screen is built makes both the message dot and the
		// Mine tab dot show.
		prefs("clientConfig").edit().putBoolean("msgRedView", true).commit();
		AppHost host = openMine("13811000404");
		MainActivity main = (MainActivity) host.top();
		assertEquals(View.VISIBLE, main.findViewById(R.id.msgRedView).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.mineRedView).getVisibility());
		open(host, app.getString(R.string.mine_message), MessageActivity.class);
		assertEquals(View.GONE, main.findViewById(R.id.msgRedView).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.mineRedView).getVisibility());
		// Reading with a default of true means a missing key would also fail; opening messages
		// must write false.
		assertFalse(prefs("clientConfig").getBoolean("msgRedView", true));
	}

	@Test
	public void anExpiredSessionOnTheBalanceLogsOutToTheLoginScreen() throws Exception {
		login("13811000405");
		// Expiring the session after login keeps the stored user, but the server no longer accepts
		// the session.
		expireSession();
		AppHost host = openMain();
		host.click(R.id.tab_mine); // its balance request meets the lost session
		host.waitForScreen(LoginActivity.class);
		// This logout clears the stored user yet keeps the phone as lastestUser in clientConfig.
		assertNull(UserManager.getInstance().queryUser());
		assertEquals("13811000405", prefs("clientConfig").getString("lastestUser", ""));
	}
}
