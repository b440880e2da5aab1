/*
 * Tests the account recharge screen against the test server. Each test logs in its own phone
 * number, fetches the recharge tiers through the app's request and opens the screen with them,
 * then types an amount and taps a payment method. Balances are kept in hundredths, so the starting
 * 20000 shows as "200.00". The superclass sets billing to unpaid before each test; tests that
 * expect success call setBillingPaid(true).
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.act.other.AccountRechargeActivity;
import com.oblelio.mm.patient.api.RechargeRateListRequest;
import com.oblelio.mm.patient.data.UserManager;

/** Recharge the account with a bonus: the tiers, the total, Alipay and WeChat, the success. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends OrderTestSupport {

	/** The screen as the Mine tab opens it, with the tiers of /account/rechargeRateList. */
	private AccountRechargeActivity openRecharge(String phone) throws Exception {
		// Logging in first stores the user whose balance the screen shows. The tiers are passed as
		// the JSON array's string under "rechargeRate".
		login(phone);
		JSONArray rates = (JSONArray) call(cb -> new RechargeRateListRequest(app).request(cb));
		Intent intent = new Intent(app, AccountRechargeActivity.class);
		intent.putExtra("rechargeRate", rates.toString());
		return open(AccountRechargeActivity.class, intent);
	}

	/**
	 * Setting the text is enough to update the total and the bonus prompt, because the assertions
	 * read them straight after without waiting.
	 */
	private static void type(AccountRechargeActivity recharge, String yuan) {
		((EditText) recharge.findViewById(R.id.moneyEt)).setText(yuan);
	}

	/** PaySuccActivity for a recharge, the payment reported, the server's new balance stored. */
	private PaySuccActivity paidAndReported(AccountRechargeActivity recharge, String payMethod, String phone, long balance)
			throws Exception {
		// The success screen must be started for result with request code 4114 and the recharge
		// pay type. The payment reported for this method must have an id starting "CZ", and both
		// the server and the stored user must already hold the new balance.
		Intent succIntent = started(recharge, PaySuccActivity.class, 4114);
		assertEquals(PayType.rechargePay, succIntent.getSerializableExtra("payOrderType"));
		assertTrue(reportedPayment(payMethod).startsWith("CZ"));
		assertEquals(balance, server.user(phone).getLong("balance"));
		assertEquals(balance, UserManager.getInstance().queryUser().getBalance());

		PaySuccActivity succ = open(PaySuccActivity.class, succIntent);
		assertEquals(succ.getString(R.string.msg_pay_recharge), text(succ, R.id.payTypeTv));
		click(succ, R.id.confirmBtn);
		returnTo(recharge, succIntent, succ);
		return succ;
	}

	@Test
	public void anAmountShowsItsTotalWithTheBonusOfItsTier() throws Exception {
		// The totals give the bonus for each amount: 50 gets none, 600 gets 5% (630), 1000 gets
		// 10% (1,100.00) and 3000 gets 15% (3,450.00), though the prompt names only two tiers.
		AccountRechargeActivity recharge = openRecharge("13630000001");
		assertEquals("200.00", text(recharge, R.id.balanceTv));
		assertEquals("充值满100元送0%，满500元送5%", text(recharge, R.id.rechargePromptTv));
		type(recharge, "50");
		assertEquals("50.00", text(recharge, R.id.totalMoneyTv));
		assertEquals(View.GONE, recharge.findViewById(R.id.givePromptTv).getVisibility());
		type(recharge, "600");
		assertEquals("630.00", text(recharge, R.id.totalMoneyTv));
		assertEquals("赠送5%", text(recharge, R.id.givePromptTv));
		type(recharge, "1000");
		assertEquals("1,100.00", text(recharge, R.id.totalMoneyTv));
		type(recharge, "3000");
		assertEquals("3,450.00", text(recharge, R.id.totalMoneyTv));

		// a list of one tier: no two-tier prompt, the bonus still given
		JSONArray rates = (JSONArray) call(cb -> new RechargeRateListRequest(app).request(cb));
		Intent intent = new Intent(app, AccountRechargeActivity.class);
		// Only the server's second tier is passed in. The prompt view is hidden, and 600 still
		// totals 630, so that tier alone carries the 5% bonus.
		intent.putExtra("rechargeRate", new JSONArray().put(rates.get(1)).toString());
		AccountRechargeActivity one = open(AccountRechargeActivity.class, intent);
		assertEquals(View.GONE, one.findViewById(R.id.rechargePromptView).getVisibility());
		type(one, "600");
		assertEquals("630.00", text(one, R.id.totalMoneyTv));
	}

	@Test
	public void rechargingByAlipayAddsTheAmountAndTheBonus() throws Exception {
		server.setBillingPaid(true);
		AccountRechargeActivity recharge = openRecharge("13630000002");
		type(recharge, "600");
		click(recharge, R.id.alipayView);
		// 20000 starting, plus 60000 paid, plus its 5% bonus of 3000, is 83000, shown as "830.00".
		// After a recharge, the back key ends the screen with RESULT_OK.
		paidAndReported(recharge, "1", "13630000002", 20000 + 60000 + 3000);
		assertEquals("830.00", text(recharge, R.id.balanceTv));
		recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
	}

	@Test
	public void theAlipayAppAnswersUnpaid() throws Exception {
		// Billing stays unpaid, so the payment fails: a failure toast, no success screen, a
		// balance still at 20000, and RESULT_CANCELED on back.
		AccountRechargeActivity recharge = openRecharge("13630000003");
		type(recharge, "100");
		click(recharge, R.id.alipayView);
		waitForToast(recharge.getString(R.string.msg_buss_pay_fail));
		assertNull(shadowOf(recharge).peekNextStartedActivityForResult());
		assertEquals(20000, server.user("13630000003").getLong("balance"));
		recharge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
	}

	@Test
	public void rechargingByWeChat() throws Exception {
		server.setBillingPaid(true);
		AccountRechargeActivity recharge = openRecharge("13630000004");
		type(recharge, "500");
		click(recharge, R.id.wChatView);
		weChatRoundTrip(recharge);
		// 500 already reaches the 5% tier: 20000 + 50000 + 2500 = 72500, shown as "725.00". WeChat
		// is reported as method "2", Alipay as "1".
		paidAndReported(recharge, "2", "13630000004", 20000 + 50000 + 2500);
		assertEquals("725.00", text(recharge, R.id.balanceTv));
	}

	@Test
	public void weChatAnswersUnpaid() throws Exception {
		AccountRechargeActivity recharge = openRecharge("13630000005");
		type(recharge, "500");
		click(recharge, R.id.wChatView);
		weChatRoundTrip(recharge);
		// The latest toast is read without waiting, so the failure toast must already be showing
		// when weChatRoundTrip returns.
		assertEquals(recharge.getString(R.string.msg_buss_pay_fail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(recharge).peekNextStartedActivityForResult());
		assertEquals(20000, server.user("13630000005").getLong("balance"));
	}

	@Test
	public void noAmountShowsTheAppsMessage() throws Exception {
		AccountRechargeActivity recharge = openRecharge("13630000006");
		// With the amount empty, tapping a payment method only shows the amount hint; the screen
		// stays open and starts nothing.
		click(recharge, R.id.alipayView);
		assertEquals(recharge.getString(R.string.msg_mine_account_recharge_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(recharge.isFinishing());
		assertNull(shadowOf(recharge).peekNextStartedActivityForResult());
	}
}
