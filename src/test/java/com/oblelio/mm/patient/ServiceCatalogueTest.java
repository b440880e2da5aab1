/*
 * Tests the physiotherapy catalogue from the services grid to the order screen. Each test opens
 * the grid, waits for the server's six services, taps one by id and checks the detail screen's
 * intent, screen content, dialer link and ordering. Ordering depends on login state, a saved
 * contact and the number of unpaid orders, which the tests set up through the app's own requests.
 * The last test seeds a stale record and cached picture file to check that a new picture URL
 * replaces them.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.act.buss.BussDetailActivity;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.act.buss.fw.LlfwHomeActivity;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.adapter.BussAdapter2;
import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.data.BusinessDao;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.BaseListView;
import com.oblelio.mm.patient.widget.pullview.PullGridView;

/** The physiotherapy catalogue: the services grid, a service's detail, its hotline and ordering it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCatalogueTest extends CatalogueTestSupport {

	/** LlfwHomeActivity as the Home tab's llfw tile opens it; its first tab is the services grid. */
	private LlfwHomeActivity openHome() {
		// setup() takes the activity through create, start and resume, and settle() runs what that
		// posts before the grid is read.
		Context app = RuntimeEnvironment.getApplication();
		LlfwHomeActivity home = Robolectric.buildActivity(LlfwHomeActivity.class, new Intent(app, LlfwHomeActivity.class)).setup().get();
		settle();
		return home;
	}

	/**
	 * PullGridView wraps the real GridView; the adapter and item clicks belong to the inner view.
	 */
	private static GridView grid(LlfwHomeActivity home) {
		return ((PullGridView) home.findViewById(R.id.gridView)).getRefreshableView();
	}

	/**
	 * Waits for an adapter with exactly this many items, because the grid may first show an empty
	 * or cached list before the server's reply.
	 */
	private static BussAdapter2 waitForServices(LlfwHomeActivity home, int count) {
		waitFor(() -> grid(home).getAdapter() != null && grid(home).getAdapter().getCount() == count);
		return (BussAdapter2) grid(home).getAdapter();
	}

	/**
	 * Set by tapService so that a test can later deliver the detail's result back to the catalogue
	 * that started it.
	 */
	private LlfwHomeActivity home;

	/** Opens the grid and taps the service with this id; returns the detail screen's intent. */
	private Intent tapService(String id) {
		home = openHome();
		BussAdapter2 services = waitForServices(home, 6);
		// Each service's getName holds the id being matched, so the loop finds the grid position
		// of that id.
		int at = 0;
		while (!services.getBuss(at).getName().equals(id)) at++;
		// Position and row id are both the index. The detail must be started for result with
		// request code 4102.
		grid(home).performItemClick(null, at, at);
		ShadowActivity.IntentForResult detail = nextForResult(home);
		assertEquals(4102, detail.requestCode);
		return detail.intent;
	}

	@Test
	public void theGridListsTheCitysServicesAndAPullDownReloadsThem() {
		LlfwHomeActivity home = openHome();
		BussAdapter2 services = waitForServices(home, 6);
		// The services' titles are read through getPhone: the first is "上门推拿" and the sixth
		// "运动损伤康复". The services tab starts selected.
		assertEquals("上门推拿", services.getBuss(0).getPhone());
		assertEquals("运动损伤康复", services.getBuss(5).getPhone());
		assertTrue(home.findViewById(R.id.tnll_tab).isSelected());

		// Giving service 101 a wrong cached title shows whether a 400-pixel pull-down really
		// reloads from the server. The wait needs a new adapter whose first title is the server's
		// again, and the stored record is rewritten too.
		PatientInfo stale = BusinessDao.getInstance().findByBussId("101");
		stale.setPhone("旧名称");
		BusinessDao.getInstance().update(stale);
		pull(home.findViewById(R.id.gridView), 400);
		waitFor(() -> grid(home).getAdapter() != services
				&& "上门推拿".equals(((BussAdapter2) grid(home).getAdapter()).getBuss(0).getPhone()));
		assertEquals("上门推拿", BusinessDao.getInstance().findByBussId("101").getPhone());
	}

	@Test
	public void aTappedServiceOpensWithItsTabsFeeAndPicture() throws Exception {
		Intent detail = tapService("101");
		assertEquals(BussDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A detail opened from the grid is marked with the buss_list source type.
		assertEquals(BussListMode.buss_list, detail.getSerializableExtra("sourceType"));

		BussDetailActivity screen = open(detail);
		assertEquals("上门推拿", text(screen, R.id.firstLineTv));
		assertEquals("专业推拿师上门", text(screen, R.id.secondLineTv));
		assertEquals("肩颈酸痛、久坐人群", text(screen, R.id.thirdLineTv));
		assertEquals("服务内容", text(screen, R.id.detailTip1));
		assertEquals("注意事项", text(screen, R.id.detailTip3));
		assertEquals("200元", text(screen, R.id.totalPriceTv));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.companyView).getVisibility());
		// The first tab lists three lines, the third being "足底按摩". Tapping the second tab replaces
		// the adapter, so the list is read again, and its first line joins two entries with a
		// newline.
		ListAdapter lines = ((BaseListView) screen.findViewById(R.id.detailLv)).getAdapter();
		assertEquals(3, lines.getCount());
		assertEquals("足底按摩", lines.getItem(2));

		click(screen, R.id.detailTip2);
		lines = ((BaseListView) screen.findViewById(R.id.detailLv)).getAdapter();
		assertEquals("久坐办公人群\n运动后疲劳", lines.getItem(0));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tipDiliver2).getVisibility());

		// the server's 16-pixel picture, not the 120-pixel placeholder
		ImageView icon = screen.findViewById(R.id.iconImg);
		waitFor(() -> icon.getDrawable().getIntrinsicWidth() == 16);
	}

	@Test
	public void theHotlineOpensTheDialer() throws Exception {
		// The hotline tap opens the dialer with ACTION_DIAL and the number as a tel: URI, not a
		// direct call.
		BussDetailActivity screen = open(tapService("101"));
		click(screen, R.id.companyView);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
	}

	@Test
	public void orderingAServiceLoadsCouponsContactsAndTheLimitThenOpensTheOrderScreen() throws Exception {
		// The service is tapped while logged out, and the login and default contact (last argument
		// true) come before the detail opens, so the order button sees both.
		Intent detail = tapService("201");
		login("13800700001");
		Context app = RuntimeEnvironment.getApplication();
		call(cb -> new ContactAdd(app).addContact(cb, "张三", "13800700001", "110105", "北京市", "朝阳区", "建外街道", "1号", 1, true));
		BussDetailActivity screen = open(detail);
		click(screen, R.id.bussOrderBtn);

		ShadowActivity.IntentForResult started = nextForResult(screen);
		// The order screen is started with request code 4104 and carries service 201, its price
		// 18000 and the time "60".
		assertEquals(4104, started.requestCode);
		Intent order = started.intent;
		assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("201", ((PatientInfo) order.getSerializableExtra("orderBuss")).getName());
		assertEquals(18000, order.getIntExtra("orderBussMoney", 0));
		assertEquals("60", order.getStringExtra("orderTime"));
		// the new user's coupons for all services and for physiotherapy; the discount one is not usable
		assertEquals(2, CouponDao.getInstance().getUsedCoupons().size());
		assertEquals("张三", ContactDao.getInstance().findDefault().getContactName());

		// an order made closes the detail and the catalogue with RESULT_OK
		shadowOf(screen).receiveResult(order, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		shadowOf(home).receiveResult(detail, Activity.RESULT_OK, null);
		assertTrue(home.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
	}

	@Test
	public void loggedOutTheOrderButtonAsksForLogin() throws Exception {
		// Logged out, the order button shows the not-logged-in toast and starts LoginActivity
		// instead of the order screen.
		BussDetailActivity screen = open(tapService("201"));
		click(screen, R.id.bussOrderBtn);
		assertEquals(screen.getString(R.string.msg_not_login), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withTooManyUnpaidOrdersTheLimitShowsTheCodesMessage() throws Exception {
		Intent detail = tapService("202");
		login("13800700002");
		Context app = RuntimeEnvironment.getApplication();
		// ContactAdd's reply data is the new contact's id, which each of the three face orders for
		// service 202 uses. None are paid, so the order button hits the unpaid-order limit.
		String contact = call(cb -> new ContactAdd(app).addContact(cb, "李四", "13800700002", "110105", "北京市", "朝阳区", "建外街道", "2号", 1, true)).toString();
		for (int i = 0; i < 3; i++) {
			call(cb -> new OrderPlaceRequest(app).placeFaceOrder(cb, contact, "202", "11", "", ""));
		}
		BussDetailActivity screen = open(detail);
		click(screen, R.id.bussOrderBtn);
		waitForToast(screen.getString(R.string.msg_buy_more_time));
		// Running what the toast left queued makes sure no order screen is started late.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
	}

	/** ServiceParser downloads a service's picture again when the server names another URL. */
	@Test
	public void aChangedPictureUrlReplacesTheCachedPicture() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A stale record for 101 points at an old picture URL, and its cached file holds bytes
		// that are not a picture. The test passes only if loading the catalogue both re-downloads
		// the picture and stores the new URL.
		PatientInfo old = new PatientInfo();
		old.setName("101");
		old.setAddress("1");
		old.setPhone("上门推拿");
		old.setZipCode(server.url() + "/img/old101.png");
		BusinessDao.getInstance().insert(old);
		File cached = new File(FileUtils.getStorageDir(app) + "_BUSS/101.a");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write("old picture".getBytes());
		}

		LlfwHomeActivity home = openHome();
		waitForServices(home, 6);
		// Robolectric sizes the old bytes 100 x 100; the server's pictures are 16 x 16.
		waitFor(() -> {
			android.graphics.Bitmap picture = BitmapFactory.decodeFile(cached.getPath());
			return picture != null && picture.getWidth() == 16;
		});
		assertFalse(BusinessDao.getInstance().findByBussId("101").getZipCode().contains("old101"));
	}
}
