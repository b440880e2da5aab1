/*
 * Covers the providers list and a provider's profile: paging the list, what the profile shows from
 * its intent extras, the on-leave and missing-provider cases, favouring, sharing through the
 * WeChat SDK, and the two booking paths that end in the order screen. Most tests start from
 * tapProvider, which returns the profile intent, and then open the profile with it; favouring and
 * booking tests log in between those steps. Results between screens are passed by hand with
 * receiveResult, so each screen's outgoing intent and result can be checked separately.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.oblelio.mm.patient.act.buss.BussDetailActivity;
import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.act.buss.fw.LlfwHomeActivity;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.api.FavoriteProviderList;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.pullview.PullListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The providers tab, a provider's profile, favouring, sharing and booking one of its services. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest extends CatalogueTestSupport {

	@Test
	public void theProvidersTabListsTheCitysProvidersPageByPage() {
		LlfwHomeActivity home = openProviders();
		// The list is expected to hold three providers, with the first and third checked by name
		// and the providers tab selected.
		DoctorListAdapter doctors = (DoctorListAdapter) list(home).getAdapter();
		assertEquals("王医生", doctors.getDoctor(0).getContent());
		assertEquals("张医生", doctors.getDoctor(2).getContent());
		assertTrue(home.findViewById(R.id.tns_tab).isSelected());

		// a pull-up asks for page 2, which is empty: the rows stay and no further page is asked for
		PullListView pull = home.findViewById(R.id.listview);
		// The pull view's third child is read as its footer: its height grows while a page loads
		// and drops back to 0 when loading ends.
		View footer = pull.getChildAt(2);
		list(home).scrollListBy(2000);
		pull(pull, -300);
		assertTrue(footer.getLayoutParams().height > 0);
		// A finished load replaces the adapter, so the wait compares identity with the first one.
		waitFor(() -> list(home).getAdapter() != doctors);
		assertEquals(3, list(home).getAdapter().getCount());
		assertEquals(0, footer.getLayoutParams().height);
		list(home).scrollListBy(2000);
		pull(pull, -300);
		// The footer staying at 0 on this second pull is what the test reads as no new load.
		assertEquals(0, footer.getLayoutParams().height);
	}

	@Test
	public void aTappedProviderOpensWithScoresCommentAndServices() throws Exception {
		Intent intent = tapProvider("11");
		assertEquals(DoctorDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("list", intent.getStringExtra("sourceType"));
		assertTrue(intent.getBooleanExtra("isCanTnfw", false));
		// The intent carries the source type, whether in-home service is allowed, and the in-home
		// services as JSON with three entries under data.
		assertEquals(3, new JSONObject(intent.getStringExtra("fwsTnBusses")).getJSONArray("data").length());

		DoctorDetailActivity profile = open(intent);
		assertEquals("王医生", text(profile, R.id.drNameTv));
		assertEquals("4.5", text(profile, R.id.skillScore));
		assertEquals("5.0", text(profile, R.id.serviceScore));
		assertEquals("4.5", text(profile, R.id.timeScore));
		assertEquals("朝阳区", text(profile, R.id.drServiceAreaTv));
		assertEquals("12", text(profile, R.id.drExperienceTv));
		assertEquals("(2)", text(profile, R.id.commentNumTv));
		assertEquals("用户5678", text(profile, R.id.commentNameTv));
		assertEquals("效果不错", text(profile, R.id.commentConentTv));
		ListAdapter services = ((ListView) profile.findViewById(R.id.dr_detail_llfw_list)).getAdapter();
		// The profile's own service list has two rows, separate from the three in-home entries;
		// PatientInfo keeps the service name in its phone field.
		assertEquals(2, services.getCount());
		assertEquals("颈椎调理", ((PatientInfo) services.getItem(0)).getPhone());
		// With in-home service allowed, the in-home booking row is visible and the book button is
		// enabled.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.tnOrderingView).getVisibility());
		assertTrue(profile.findViewById(R.id.drOrderBtn).isEnabled());
	}

	@Test
	public void aProviderOnLeaveOpensWithoutServicesAndCannotBeBooked() throws Exception {
		Intent intent = tapProvider("13");
		// Provider 13 comes without the listed-services extra, and its profile shows the leave
		// label on a disabled book button.
		assertNull(intent.getStringExtra("fwsLlBusses"));
		DoctorDetailActivity profile = open(intent);
		assertEquals("张医生", text(profile, R.id.drNameTv));
		assertFalse(profile.findViewById(R.id.drOrderBtn).isEnabled());
		assertEquals(profile.getString(R.string.btn_dr_leave), text(profile, R.id.drOrderBtn));
	}

	@Test
	public void withoutADoctorTheProfileClosesWithoutCrashing() {
		Context app = RuntimeEnvironment.getApplication();
		DoctorDetailActivity profile = Robolectric.buildActivity(DoctorDetailActivity.class,
				new Intent(app, DoctorDetailActivity.class)).setup().get();
		// Without any extras the profile finishes during setup, leaves RESULT_CANCELED and shows
		// the system error toast.
		assertTrue(profile.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
		assertEquals(profile.getString(R.string.msg_system_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouringAndUnfavouringSendTheProvidersId() throws Exception {
		Intent intent = tapProvider("12");
		// Login happens after the tap but before the profile opens, so favouring runs as this
		// user.
		login("13800700101");
		DoctorDetailActivity profile = open(intent);
		TextView fav = profile.findViewById(R.id.title_fav_icon);
		assertEquals(profile.getString(R.string.icon_no_fav), fav.getText().toString());

		click(fav);
		// The toast marks the end of the request; only then are the icon, the server list and the
		// local record checked.
		waitForToast(profile.getString(R.string.msg_contact_set_favority));
		assertEquals(profile.getString(R.string.icon_fav), fav.getText().toString());
		Context app = RuntimeEnvironment.getApplication();
		// The server's favourites list holds exactly one entry, provider 12.
		JSONArray favs = (JSONArray) call(cb -> new FavoriteProviderList(app).listFavoriteProviders(cb, 1, 10));
		assertEquals(1, favs.length());
		assertEquals("12", favs.getJSONObject(0).getString("id"));
		// The local DoctorDao record for provider 12 with source list keeps the favourite flag as
		// the string true or false in its level field.
		assertEquals("true", DoctorDao.getInstance().findByDrIdAndType("12", "list").getLevel());

		click(fav);
		waitForToast(profile.getString(R.string.msg_contact_cancel_favority));
		assertEquals(0, ((JSONArray) call(cb -> new FavoriteProviderList(app).listFavoriteProviders(cb, 1, 10))).length());
		assertEquals("false", DoctorDao.getInstance().findByDrIdAndType("12", "list").getLevel());
	}

	@Test
	public void theDrawerSharesTheProviderToWeChatFriendsAndMoments() throws Exception {
		DoctorDetailActivity profile = open(tapProvider("11"));
		// SENT is a static list, so it is cleared first to make indexes 0 to 2 refer to this
		// test's three shares.
		WXAPIFactory.SENT.clear();
		// The title's right icon opens the share drawer, and each share closes it again.
		click(profile, R.id.title_right_icon);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.wchatShareLayout).getVisibility());
		click(profile, R.id.share2FriendView);
		// The send does not happen within the click, so the test waits for the list to grow.
		waitFor(() -> WXAPIFactory.SENT.size() == 1);
		assertEquals(View.GONE, profile.findViewById(R.id.wchatShareLayout).getVisibility());
		SendMessageToWX.Req friend = WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		// A friend share carries the provider's share page URL on the test server and the
		// description formatted with the provider's name.
		assertEquals(server.url() + "/share/provider/11", ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
		assertEquals(profile.getString(R.string.msg_dr_info_share_desc, "王医生"), friend.message.description);

		click(profile, R.id.title_right_icon);
		click(profile, R.id.share2GroupView);
		waitFor(() -> WXAPIFactory.SENT.size() == 2);
		// Moments uses the timeline scene and the share title as its description.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.SENT.get(1).scene);
		assertEquals(profile.getString(R.string.msg_dr_info_share_title), WXAPIFactory.SENT.get(1).message.description);

		// after Moments, a friend still gets the provider's description
		click(profile, R.id.title_right_icon);
		click(profile, R.id.share2FriendView);
		waitFor(() -> WXAPIFactory.SENT.size() == 3);
		assertEquals(profile.getString(R.string.msg_dr_info_share_desc, "王医生"), WXAPIFactory.SENT.get(2).message.description);

		// back with the drawer open only closes the drawer
		click(profile, R.id.title_right_icon);
		// Both down and up are dispatched, so the whole back key sequence passes through
		// dispatchKeyEvent.
		profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, profile.findViewById(R.id.wchatShareLayout).getVisibility());
		assertFalse(profile.isFinishing());
	}

	@Test
	public void aListedServiceIsLookedAtThenBookedWithThisProvider() throws Exception {
		Intent intent = tapProvider("11");
		login("13800700102");
		DoctorDetailActivity profile = open(intent);
		ListView services = profile.findViewById(R.id.dr_detail_llfw_list);
		// getView builds row 1 outside the list, and its icon keeps the adapter's click handling.
		View row = services.getAdapter().getView(1, null, services);
		click(row.findViewById(R.id.item_icon));

		ShadowActivity.IntentForResult look = nextForResult(profile);
		assertEquals(4103, look.requestCode);
		// The service detail opens for result with request code 4103, and the profile's list mode
		// as its source type.
		assertEquals(BussListMode.dr_buss_list, look.intent.getSerializableExtra("sourceType"));
		BussDetailActivity detail = open(look.intent);
		assertEquals("腰椎调理", text(detail, R.id.firstLineTv));
		assertEquals("腰椎评估", ((ListView) detail.findViewById(R.id.detailLv)).getAdapter().getItem(0));
		click(detail, R.id.bussOrderBtn);
		// Booking from the detail only finishes it with RESULT_OK; the profile starts the order
		// after receiving that result.
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		shadowOf(profile).receiveResult(look.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		ShadowActivity.IntentForResult order = nextForResult(profile);
		assertEquals(4104, order.requestCode);
		assertEquals(CreateOrderActivity.class.getName(), order.intent.getComponent().getClassName());
		// The order intent holds the provider with its id in the title field, the service with its
		// id in the name field, the price 18000 as an int and the time as the string 60.
		assertEquals("11", ((Message2) order.intent.getSerializableExtra("doctor")).getTitle());
		assertEquals("202", ((PatientInfo) order.intent.getSerializableExtra("orderBuss")).getName());
		assertEquals(18000, order.intent.getIntExtra("orderBussMoney", 0));
		assertEquals("60", order.intent.getStringExtra("orderTime"));
	}

	@Test
	public void anInHomeServicePickedFromThePanelIsBookedWithThisProvider() throws Exception {
		Intent intent = tapProvider("11");
		login("13800700103");
		DoctorDetailActivity profile = open(intent);
		click(profile, R.id.tnOrderingView);
		// The panel is a PopupWindow, taken as the latest one the application shadow recorded.
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		assertEquals(profile.getString(R.string.title_tnfw_list),
				((TextView) panel.getContentView().findViewById(R.id.titleTv)).getText().toString());
		ListView choices = panel.getContentView().findViewById(R.id.selectLv);
		// Three choices, matching the three in-home entries in the profile's intent.
		assertEquals(3, choices.getAdapter().getCount());
		View row = choices.getAdapter().getView(1, null, (ViewGroup) choices);
		assertEquals("45", ((TextView) row.findViewById(R.id.minutesTv)).getText().toString());
		// Choosing a row dismisses the panel and starts the order directly, with no detail screen
		// in between.
		click(row.findViewById(R.id.contentView));
		assertFalse(panel.isShowing());

		ShadowActivity.IntentForResult order = nextForResult(profile);
		assertEquals(4104, order.requestCode);
		assertEquals("11", ((Message2) order.intent.getSerializableExtra("doctor")).getTitle());
		// Service 102 costs 15000 here, against 18000 for the listed service 202.
		assertEquals("102", ((PatientInfo) order.intent.getSerializableExtra("orderBuss")).getName());
		assertEquals(15000, order.intent.getIntExtra("orderBussMoney", 0));
	}
}
