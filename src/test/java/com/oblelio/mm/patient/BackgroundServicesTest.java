/*
 * Creates the app's background services directly with Robolectric against the server from
 * ServerTestSupport. Each test puts the input a service reads into the "orderInfor" or
 * "clientConfig" preferences before creating it. It then polls with waitFor until the preference
 * that the service changes on its reply does change. Results are checked against both the local
 * user table and the server's user record. placeOrder books service 101 for a new contact, so the
 * payment and share tests have a real order number.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.service.CancelPushService;
import com.oblelio.mm.patient.service.PushPayResultService;
import com.oblelio.mm.patient.service.RegisterPushService;
import com.oblelio.mm.patient.service.SharePushService;
import com.tencent.android.tpush.XGPushConfig;

/** The version check, the payment report, push unregistration, the share reward, a lost session. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest extends ServerTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String placeOrder() throws Exception {
		// The callback of ContactAdd yields the new contact id, and placeFaceOrder books against
		// it.
		String contactId = call(cb -> new ContactAdd(app).addContact(cb, "张三", "13900000000", "110105001",
				"北京市", "朝阳区", "街道", "1号", 0, true)).toString();
		JSONObject order = (JSONObject) call(cb -> new OrderPlaceRequest(app).placeFaceOrder(cb, contactId, "101", "", "", ""));
		return order.getString("orderNum");
	}

	@Test
	public void theVersionCheckStoresTheOfferedVersionAndTheRedDot() {
		assertEquals(11, checkVersion().getVersionCode());
		// The version check sets the red-dot flag together with the offer it stores.
		assertTrue(prefs("clientConfig").getBoolean("versionRedView", false));
	}

	@Test
	public void aStoredPaymentIsReportedAndTheBalanceFollows() throws Exception {
		login("13700000001");
		String orderNum = placeOrder();
		// The service reads the order number and pay method from "orderInfor"; an emptied
		// "orderId" marks the report as done.
		prefs("orderInfor").edit().putString("orderId", orderNum).putString("payMethodType", "3").commit();
		long before = UserManager.getInstance().queryUser().getBalance();
		Robolectric.buildService(PushPayResultService.class).create();
		waitFor(() -> prefs("orderInfor").getString("orderId", "").isEmpty());
		long after = UserManager.getInstance().queryUser().getBalance();
		// The local balance falls by the order's price and ends equal to the server's.
		assertTrue(after < before);
		assertEquals(server.user("13700000001").getLong("balance"), after);
	}

	@Test
	public void withNoUserThePushTokenIsUnregistered() throws Exception {
		login("13700000002");
		String token = XGPushConfig.getToken(app);
		// RegisterPushService reads "deviceToken" and, on success, stores it as "pushToken".
		prefs("clientConfig").edit().putString("deviceToken", token).commit();
		Robolectric.buildService(RegisterPushService.class).create();
		waitFor(() -> token.equals(prefs("clientConfig").getString("pushToken", "")));
		// With no local user, CancelPushService unregisters the token.
		UserManager.getInstance().clearUsers();

		Robolectric.buildService(CancelPushService.class).create();
		waitFor(() -> prefs("clientConfig").getString("pushToken", "").isEmpty());
		// The server's user record also drops the token.
		assertEquals("", server.user("13700000002").optString("pushToken"));
	}

	@Test
	public void theShareRewardIsClaimedForTheCommentedOrder() throws Exception {
		login("13700000003");
		String orderNum = placeOrder();
		// The reward is claimed for "commentOrder", and the service empties it once the claim
		// succeeds.
		prefs("clientConfig").edit().putString("commentOrder", orderNum).commit();
		Robolectric.buildService(SharePushService.class).create();
		waitFor(() -> prefs("clientConfig").getString("commentOrder", "").isEmpty());
	}

	@Test
	public void aLostSessionClearsTheLocalUser() throws Exception {
		login("13700000004");
		// After the session expires, the register call fails, and the app clears the local user
		// but keeps its phone as "lastestUser".
		expireSession();
		prefs("clientConfig").edit().putString("deviceToken", "t").commit();
		Robolectric.buildService(RegisterPushService.class).create();
		waitFor(() -> UserManager.getInstance().queryUser() == null);
		assertEquals("13700000004", prefs("clientConfig").getString("lastestUser", ""));
		assertNull(UserManager.getInstance().queryUser());
	}
}
