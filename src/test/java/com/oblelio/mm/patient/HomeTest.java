/*
 * Robolectric tests that start MainActivity through AppHost and drive its home tab against the
 * test server. They cover the city chosen from the location fix and the stored area preferences,
 * the four-page banner carousel, the four tiles, cards read by the scanner and the version
 * screens. Tests share the "areaInfor" preferences, the mm.location system properties and the
 * server's users and version serials. The @After here resets the location, and the superclass
 * resets the version flag and the serials, so each test starts from the same state.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.act.buss.BussDetailActivity;
import com.oblelio.mm.patient.act.buss.easybuy.EasyMainActivity;
import com.oblelio.mm.patient.act.buss.fw.LlfwHomeActivity;
import com.oblelio.mm.patient.act.other.CitySelectActivity;
import com.oblelio.mm.patient.act.other.DoctorFavorityActivity;
import com.oblelio.mm.patient.act.other.ForceUpdateActivity;
import com.oblelio.mm.patient.act.other.HomeBannerActivity;
import com.oblelio.mm.patient.act.other.VersionActivity;
import com.oblelio.mm.patient.act.other.WebViewActivity;
import com.oblelio.mm.patient.act.other.WebViewFullActivity;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.OpenedCitiesRequest;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.banner.BannerView;

/** The home tab: its city, banners, tiles, scanned cards and the version prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends MainScreenSupport {

	/**
	 * Clearing both properties after every test keeps one test's location override, such as the
	 * 深圳市 fix below, out of the next test; with neither set, the tests expect the fix to be 北京
	 * with code 110100.
	 */
	@After
	public void deviceInBeijing() {
		System.clearProperty("mm.location.city");
		System.clearProperty("mm.location.cityCode");
	}

	/** The opened cities as the home tab stores them (areaInfor allCity: the reply's body). */
	private String citiesReply() throws Exception {
		// Wraps a live OpenedCitiesRequest reply under "data", in the form the home tab keeps in
		// allCity, so a test can seed a chosen city before the first start.
		return new JSONObject().put("data", call(cb -> new OpenedCitiesRequest(app).request(cb))).toString();
	}

	@Test
	public void aFirstStartTakesTheLocatedCity() {
		AppHost host = openMain();
		// The title changes only once the location fix is handled, so it is polled rather than
		// asserted at once.
		host.until(() -> "北京".equals(cityTitle(host)));
		// curCode follows the title: 北京 is stored as 110100.
		assertEquals("110100", prefs("areaInfor").getString("curCode", ""));
	}

	@Test
	public void aLocatedCityOtherThanTheChosenOneIsOfferedAndTaken() throws Exception {
		// commit writes the seeded choice synchronously, so MainActivity reads 上海 as the chosen
		// city when it starts.
		prefs("areaInfor").edit().putString("allCity", citiesReply()).putString("curName", "上海").putString("curCode", "310100").commit();
		AppHost host = openMain();
		assertEquals("上海", cityTitle(host));
		// The prompt names the located city in its full form, 北京市, while the title shows the short
		// name.
		host.until(() -> host.shows(app.getString(R.string.msg_home_city_change_prompt, "北京市")));
		host.click(app.getString(R.string.btn_change));
		assertEquals("北京", cityTitle(host));
		assertEquals("110100", prefs("areaInfor").getString("curCode", ""));
	}

	@Test
	public void aLocatedCityWithNoServiceIsToldAndTheDefaultTaken() {
		// A located city outside the opened list makes the app toast and fall back to 北京 / 110100.
		System.setProperty("mm.location.city", "深圳市");
		System.setProperty("mm.location.cityCode", "0755");
		AppHost host = openMain();
		host.waitForToast(app.getString(R.string.msg_location_no_support));
		assertEquals("北京", cityTitle(host));
		assertEquals("110100", prefs("areaInfor").getString("curCode", ""));
	}

	@Test
	public void theTitlesCityButtonChoosesAnotherCity() {
		AppHost host = openMain();
		host.until(() -> "北京".equals(cityTitle(host)));
		// The city button's text is the city itself, so tapping "北京" opens the selector.
		host.click("北京");
		host.waitForScreen(CitySelectActivity.class);
		host.click("上海");
		host.waitForScreen(MainActivity.class);
		assertEquals("上海", cityTitle(host));
		assertEquals("310100", prefs("areaInfor").getString("curCode", ""));
		// the next fix is in 北京市 again: offered once, declined here
		host.until(() -> host.shows(app.getString(R.string.msg_home_city_change_prompt, "北京市")));
		// Cancelling keeps 上海 as the title.
		host.click(app.getString(R.string.btn_cancel));
		assertEquals("上海", cityTitle(host));

		// back in the located city by its cell
		host.click("上海");
		host.waitForScreen(CitySelectActivity.class);
		// The located city's cell carries the full name 北京市; choosing it stores 110100 just as
		// accepting the prompt does.
		host.click("北京市");
		host.waitForScreen(MainActivity.class);
		assertEquals("北京", cityTitle(host));
		assertEquals("110100", prefs("areaInfor").getString("curCode", ""));
	}

	/** Swipes the carousel to this page and taps it. */
	private static void tapBanner(AppHost host, int page) throws Exception {
		// BannerView keeps its page images in a private field, which is read by reflection.
		BannerView banner = host.top().findViewById(R.id.bannerview);
		java.lang.reflect.Field images = BannerView.class.getDeclaredField("images");
		images.setAccessible(true);
		// The banner pages arrive asynchronously; the loop waits for all four that the banner test
		// taps (pages 0 to 3).
		host.until(() -> {
			try {
				// The lambda cannot throw the checked IllegalAccessException, so it is rethrown as
				// an AssertionError.
				return ((List<?>) images.get(banner)).size() == 4;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		((ViewPager) banner.findViewById(R.id.viewPager1)).setCurrentItem(page, false);
		// The clock is run after the jump to the page (false means no smooth scroll), so the tap
		// lands on the page just set.
		host.run(100);
		host.run(1000);
		((ImageView) ((List<?>) images.get(banner)).get(page)).performClick();
		host.run(100);
	}

	@Test
	public void eachBannerOpensWhatItNames() throws Exception {
		AppHost host = openMain();
		tapBanner(host, 0); // "1-0": the quick order
		Activity easy = host.waitForScreen(EasyMainActivity.class);
		// The config extra is JSON text; only the presence of its "radius" key is checked.
		assertTrue(easy.getIntent().getStringExtra("easyBuyConfig").contains("\"radius\""));
		// close finishes the opened screen, so the next tapBanner again finds the banner on
		// MainActivity.
		close(host);

		tapBanner(host, 1); // "2-101": a service
		Activity buss = host.waitForScreen(BussDetailActivity.class);
		assertEquals("101", ((PatientInfo) buss.getIntent().getSerializableExtra("business")).getName());
		close(host);

		tapBanner(host, 2); // "home": the default page, closed by its back button
		host.waitForScreen(HomeBannerActivity.class);
		assertTrue(host.shows(app.getString(R.string.msg_home_banner)));
		// This page is left through its own back button rather than close, which checks that the
		// button returns to the main screen.
		host.click(R.id.title_back_img);
		host.waitForScreen(MainActivity.class);

		tapBanner(host, 3); // a web link
		Activity web = host.waitForScreen(WebViewActivity.class);
		// The web banner hands its link to WebViewActivity in the webUrl extra.
		assertEquals("http://www.vendor.example/spring", web.getIntent().getStringExtra("webUrl"));
	}

	@Test
	public void theFourTilesOpenTheirScreens() throws Exception {
		AppHost host = openMain();
		// open taps the tile, waits for its screen, closes it and waits for MainActivity again.
		open(host, app.getString(R.string.home_llfw), LlfwHomeActivity.class);

		Activity easy = open(host, app.getString(R.string.home_tnfw), EasyMainActivity.class);
		assertTrue(easy.getIntent().getStringExtra("easyBuyConfig").contains("\"radius\""));

		// Doctor favourites need a login: the first tap only toasts and leads to the login screen,
		// and after logging in a second tap opens the screen.
		host.click(app.getString(R.string.home_doctor_fav));
		host.waitForToast(app.getString(R.string.msg_not_login));
		logInOnScreen(host, "13811000301");
		host.waitForScreen(MainActivity.class);
		open(host, app.getString(R.string.home_doctor_fav), DoctorFavorityActivity.class);

		host.click(app.getString(R.string.home_zsll));
		// This tile opens WebViewFullActivity, not the WebViewActivity that the banner uses.
		Activity web = host.waitForScreen(WebViewFullActivity.class);
		assertEquals("http://www.provider.example/master", web.getIntent().getStringExtra("webUrl"));
	}

	@Test
	public void aScannedTimeCardIsActivated() throws Exception {
		// The scan tests log in before the main screen opens, so the cards are redeemed for that
		// user.
		login("13811000302");
		AppHost host = openMain();
		host.click(app.getString(R.string.btn_scan));
		scan(host, "http://www.clinic.example/timecard/?code=TC1110");
		// The prompt is filled with the card's name and its count, 10.
		host.until(() -> host.shows(app.getString(R.string.msg_mine_timecard_prompt, "理疗次卡", "10")));
		host.click(app.getString(R.string.btn_ok));
		host.waitForToast(app.getString(R.string.msg_mine_timecard_succ));
		// After a successful activation the Mine tab is the checked one.
		assertTrue(((android.widget.RadioButton) host.top().findViewById(R.id.tab_mine)).isChecked());
		// The card's presence is checked through the server's coupon list, page 1 with 10 rows,
		// not through the screen.
		Object coupons = call(cb -> new CouponList(app).listCoupons(cb, 1, 10));
		assertTrue(coupons.toString().contains("理疗次卡"));
	}

	@Test
	public void aScannedRechargeCardRaisesTheBalance() throws Exception {
		login("13811000303");
		long before = server.user("13811000303").getLong("balance");
		AppHost host = openMain();
		host.click(app.getString(R.string.btn_scan));
		scan(host, "http://www.clinic.example/recharge/?code=RC1500");
		host.until(() -> host.shows(app.getString(R.string.msg_mine_recharge_card, "500")));
		host.click(app.getString(R.string.btn_ok));
		host.waitForToast(app.getString(R.string.msg_mine_recharge_card_succ));
		// The prompt shows 500, but the server's balance rises by 50000, a hundred times the
		// amount shown; the local user's balance is updated to match.
		assertEquals(before + 50000, server.user("13811000303").getLong("balance"));
		assertEquals(before + 50000, UserManager.getInstance().queryUser().getBalance());
	}

	@Test
	public void aCardAlreadyUsedShowsTheServersMessage() throws Exception {
		login("13811000304");
		AppHost host = openMain();
		host.click(app.getString(R.string.btn_scan));
		scan(host, "http://www.clinic.example/recharge/?code=NOSUCHCARD");
		// The toast text is the server's own message for the unknown code.
		host.waitForToast("充值卡不存在");
		// No confirmation dialog is left open after the failure.
		assertNull(host.dialog());
	}

	@Test
	public void aNewerStoredVersionIsOfferedOnHome() {
		// The superclass resets HomeFragment's static versionChecked flag before every test, so
		// the offer can appear again in this process.
		checkVersion();
		AppHost host = openMain();
		host.waitForScreen(VersionActivity.class);
	}

	@Test
	public void aForcedVersionLeavesTheMainScreenForTheUpdate() {
		// Setting the minimum serial to 11, the same as the app serial that serverDefaults
		// restores, turns the offer into a forced update; serverDefaults sets it back to 1
		// afterwards.
		server.setMinSerial(11);
		checkVersion();
		AppHost host = openMain();
		host.waitForScreen(ForceUpdateActivity.class);
		// find returning null means MainActivity is gone and not just hidden under the update
		// screen.
		assertNull(host.find(MainActivity.class));
	}
}
