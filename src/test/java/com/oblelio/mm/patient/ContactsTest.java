/*
 * Tests the contact manager and contact detail screens in Robolectric against the server that
 * ServerTestSupport provides. Each test logs in, may seed contacts through ContactAdd, and opens
 * ContactManagerActivity from an intent. It drives the detail form by building
 * ContactDetailActivity from the intent the list started, then hands the form's result back to the
 * list by hand. Every test then checks the screen and also reads the server's own list through
 * ContactList, so both what is shown and what was saved must agree.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import com.oblelio.mm.patient.act.other.ContactDetailActivity;
import com.oblelio.mm.patient.act.other.ContactManagerActivity;
import com.oblelio.mm.patient.api.ContactAdd;
import com.oblelio.mm.patient.api.ContactList;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** My contacts: the list, adding, editing, deleting, the default one, picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends ServerTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	/** A contact the user added before (through the app's request), returning its id. */
	private String existing(String name, String mobile) throws Exception {
		// call() passes its callback to ContactAdd and returns what it delivers; the id is turned
		// into text so it can be compared with getContactId() and with intent extras. Every seeded
		// contact gets the same fixed address with area code 110105001, so only the name and the
		// mobile tell them apart.
		return call(cb -> new ContactAdd(app).addContact(cb, name, mobile, "110105001", "北京", "朝阳区", "建外街道",
				"1号", 1, false)).toString();
	}

	private JSONArray serverContacts() throws Exception {
		// Reads what the server holds, not what the screen shows, so a test can check that a save
		// or delete really reached it.
		return (JSONArray) call(cb -> new ContactList(app).listContacts(cb));
	}

	/** Opens the list (as MineFragment.openContactManager does) and waits for the server's list. */
	private ContactManagerActivity openList(Intent intent, int rows) {
		ContactManagerActivity screen = Robolectric.buildActivity(ContactManagerActivity.class, intent).setup().get();
		// Advances the main looper by a second, so that work the screen schedules with a delay,
		// such as its first refresh, runs before the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Waits on the adapter and on the local ContactDao store together, so the rows and the
		// cached copies agree in count before a test reads either.
		waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == rows
				&& ContactDao.getInstance().listAll().size() == rows);
		return screen;
	}

	private static ListView list(ContactManagerActivity screen) {
		// Casts without a null check, so the screen's layout must contain the pull list; the
		// adapter sits on its inner ListView.
		return ((PullListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	private static Contact contact(ContactManagerActivity screen, int position) {
		// Adapter items are Contact objects, and positions count from the top of the list.
		return (Contact) list(screen).getAdapter().getItem(position);
	}

	/** The row as the list shows it (laid out), or as the adapter makes it. */
	private static View row(ListView list, int position) {
		// getChildAt counts from the first visible row, so the position is shifted by
		// getFirstVisiblePosition(); for example, position 3 with row 1 first on screen is child
		// 2.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row that is not laid out yet is made fresh by the adapter with no view to reuse, so
		// its texts and inner views can still be read and tapped.
		return child != null ? child : list.getAdapter().getView(position, null, list);
	}

	/** Taps a picker row (city, area or street) and waits for its pick list, then picks this entry. */
	private void choose(Activity form, int rowId, String title, String entry) {
		click(form.findViewById(rowId));
		// The popup must be showing and must carry the expected title, because right after a city
		// pick the latest popup can still be the city list; matching the title keeps the area and
		// street picks from reading the wrong list.
		waitFor(() -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing()
					&& title.equals(((TextView) popup.getContentView().findViewById(R.id.titleTv)).getText().toString());
		});
		// Read again after the wait, this is the popup the condition matched.
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectLv);
		ListAdapter adapter = options.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Items are compared with equals, so the entry text must match exactly.
			if (entry.equals(adapter.getItem(i))) {
				// Clicks through row(), which also covers entries that are not laid out.
				row(options, i).performClick();
				return;
			}
		}
		// If no entry among all of them matches, the test fails with the missing entry named.
		throw new AssertionError(entry + " is not offered");
	}

	private static ShadowActivity.IntentForResult openedDetail(ContactManagerActivity screen) {
		// Takes the oldest pending start for a result off Robolectric's list; the checks pin it to
		// ContactDetailActivity with request code 0x1017, which is 4119.
		ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ContactDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(0x1017, detail.requestCode);
		return detail;
	}

	/** Saves the form and hands its result back to the list. */
	private static Intent complete(ContactManagerActivity screen, ShadowActivity.IntentForResult detail, ContactDetailActivity form) {
		click(form.findViewById(R.id.completeBtn));
		// Saving goes through the server, so the test waits for the form to finish instead of
		// checking at once.
		waitFor(form::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Intent result = shadowOf(form).getResultIntent();
		// The form and the list were built apart, so the form's result is not delivered on its
		// own; receiveResult plays the list's onActivityResult with the intent it started.
		shadowOf(screen).receiveResult(detail.intent, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void theListShowsTheServersContactsDefaultFirst() throws Exception {
		// Each test logs in with a phone number of its own, so the contacts it seeds and checks
		// belong to that account alone.
		login("13600000101");
		existing("张三", "13911110001");
		existing("李四", "13911110002");
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 2);
		// The contact added first is listed on top and carries the default label.
		assertEquals("张三", contact(screen, 0).getContactName());
		assertEquals("李四", contact(screen, 1).getContactName());
		assertEquals(app.getString(R.string.msg_contact_default), ((TextView) row(list(screen), 0).findViewById(R.id.defaultTv)).getText());
		assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void addingAContactWithThePickersSavesItAndListsIt() throws Exception {
		login("13600000102");
		// With no contacts the list opens with zero rows and the empty view showing.
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
		click(screen.findViewById(R.id.addView));
		ShadowActivity.IntentForResult detail = openedDetail(screen);
		// The form is built from the exact intent the list started, as Android would build it.
		ContactDetailActivity form = Robolectric.buildActivity(ContactDetailActivity.class, detail.intent).setup().get();

		type(form, R.id.nameEt, "王五");
		type(form, R.id.phoneEt, "13911112222");
		// Picks go in the order city, area, street, and each one waits for its own pick list.
		choose(form, R.id.cityView, app.getString(R.string.title_city_select), "北京");
		choose(form, R.id.areaView, app.getString(R.string.title_area_select), "朝阳区");
		choose(form, R.id.streetView, app.getString(R.string.title_street_select), "三里屯街道");
		type(form, R.id.addrEt, "3号楼");
		// One tap on the sex row switches it to female, which the server saves as "f".
		click(form.findViewById(R.id.sexSelectView));
		assertEquals("女", text(form, R.id.sexTv));
		// The default switch is selected, and the server saves that as isDefault 1.
		assertTrue(form.findViewById(R.id.slideBtn).isSelected());
		Intent result = complete(screen, detail, form);

		// It is the only contact, so index 0 is the new one, and its id must equal the contactId
		// the form returned.
		JSONObject saved = serverContacts().getJSONObject(0);
		assertEquals(saved.getString("id"), result.getStringExtra("contactId"));
		assertEquals("王五", saved.getString("name"));
		assertEquals("13911112222", saved.getString("mobile"));
		assertEquals("北京", saved.getString("city"));
		// No codes are typed into the form; they come from the picked city and area.
		assertEquals("110100", saved.getString("cityCode"));
		assertEquals("110105002", saved.getString("areaCode"));
		assertEquals("三里屯街道", saved.getString("street"));
		assertEquals("f", saved.getString("sex"));
		assertEquals(1, saved.getInt("isDefault"));
		// After receiveResult the list has reloaded to one row and hidden the empty view.
		assertEquals(1, list(screen).getAdapter().getCount());
		assertEquals("王五", contact(screen, 0).getContactName());
		assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
	}

	@Test
	public void anEmptyNameOrABadPhoneShowsTheAppsMessage() throws Exception {
		login("13600000103");
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 0);
		click(screen.findViewById(R.id.addView));
		ContactDetailActivity form = Robolectric.buildActivity(ContactDetailActivity.class, openedDetail(screen).intent).setup().get();
		// With only the phone filled in, saving stops with the name message.
		type(form, R.id.phoneEt, "13911112222");
		click(form.findViewById(R.id.completeBtn));
		assertEquals(app.getString(R.string.msg_contact_name_error), ShadowToast.getTextOfLatestToast());
		type(form, R.id.nameEt, "王五");
		// Five digits is not accepted as a mobile number, so the second tap stops with the phone
		// message.
		type(form, R.id.phoneEt, "12345");
		click(form.findViewById(R.id.completeBtn));
		assertEquals(app.getString(R.string.msg_contact_phone_error), ShadowToast.getTextOfLatestToast());
		// Neither tap finished the form, and nothing reached the server.
		assertFalse(form.isFinishing());
		assertEquals(0, serverContacts().length());
	}

	@Test
	public void editingAContactsCityMovesItsCityCode() throws Exception {
		login("13600000104");
		String id = existing("张三", "13911110001");
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 1);
		// Tapping a row opens the detail with that contact's id as its extra.
		list(screen).performItemClick(row(list(screen), 0), 0, 0);
		ShadowActivity.IntentForResult detail = openedDetail(screen);
		assertEquals(id, detail.intent.getStringExtra("contactId"));
		ContactDetailActivity form = Robolectric.buildActivity(ContactDetailActivity.class, detail.intent).setup().get();
		assertEquals("张三", text(form, R.id.nameEt));
		// The form opens filled in from the saved contact.
		assertEquals("北京", text(form, R.id.cityTv));

		// A new city needs a new area and street as well, picked in that order.
		choose(form, R.id.cityView, app.getString(R.string.title_city_select), "上海");
		choose(form, R.id.areaView, app.getString(R.string.title_area_select), "浦东新区");
		choose(form, R.id.streetView, app.getString(R.string.title_street_select), "陆家嘴街道");
		type(form, R.id.addrEt, "8号");
		complete(screen, detail, form);

		JSONObject saved = serverContacts().getJSONObject(0);
		assertEquals("上海", saved.getString("city"));
		assertEquals("310100", saved.getString("cityCode"));
		assertEquals("310115001", saved.getString("areaCode"));
		// ContactDao keeps the local copy, and it must carry the new city code too.
		assertEquals("310100", ContactDao.getInstance().findByContactId(id).getContactCityCode());
		assertEquals("上海", contact(screen, 0).getContactCity());
		// The row's address text ends with the city, area, street and house number run together.
		assertTrue(((TextView) row(list(screen), 0).findViewById(R.id.contactAddrTv)).getText().toString().endsWith("上海浦东新区陆家嘴街道8号"));
	}

	@Test
	public void aContactIsDeletedFromTheListAfterConfirming() throws Exception {
		login("13600000105");
		existing("张三", "13911110001");
		String kept = existing("李四", "13911110002");
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 2);
		// The delete view acts only after the dialog's right button confirms it.
		row(list(screen), 0).findViewById(R.id.deleteView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick();
		// The success toast marks the server's reply, since the delete is not done at once.
		waitForToast(app.getString(R.string.msg_contact_delete_succ));
		assertEquals(1, list(screen).getAdapter().getCount());
		assertEquals(kept, contact(screen, 0).getContactId());
		assertEquals(1, serverContacts().length());
		assertEquals(kept, serverContacts().getJSONObject(0).getString("id"));
	}

	@Test
	public void aContactIsDeletedFromItsDetail() throws Exception {
		login("13600000106");
		existing("张三", "13911110001");
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 1);
		list(screen).performItemClick(row(list(screen), 0), 0, 0);
		ShadowActivity.IntentForResult detail = openedDetail(screen);
		ContactDetailActivity form = Robolectric.buildActivity(ContactDetailActivity.class, detail.intent).setup().get();
		// On the detail form, title_right_text deletes, and again the dialog's right button
		// confirms.
		click(form.findViewById(R.id.title_right_text));
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick();
		waitFor(form::isFinishing);
		// The form's own result code and intent are handed back as they are, and the list must end
		// up empty.
		shadowOf(screen).receiveResult(detail.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertEquals(0, list(screen).getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
		assertEquals(0, serverContacts().length());
	}

	@Test
	public void anotherContactBecomesTheDefault() throws Exception {
		login("13600000107");
		existing("张三", "13911110001");
		String other = existing("李四", "13911110002");
		ContactManagerActivity screen = openList(new Intent(app, ContactManagerActivity.class), 2);
		// Making the second row the default moves that contact to the top.
		row(list(screen), 1).findViewById(R.id.defaultView).performClick();
		waitForToast(app.getString(R.string.msg_contact_default_succ));
		assertEquals(other, contact(screen, 0).getContactId());
		// Only the top row shows the default label; the other row offers to set it.
		assertEquals(app.getString(R.string.msg_contact_default), ((TextView) row(list(screen), 0).findViewById(R.id.defaultTv)).getText());
		assertEquals(app.getString(R.string.msg_contact_set_default), ((TextView) row(list(screen), 1).findViewById(R.id.defaultTv)).getText());
		JSONArray onServer = serverContacts();
		// On the server the chosen contact has isDefault 1 and every other contact has 0.
		for (int i = 0; i < onServer.length(); i++) {
			assertEquals(onServer.getJSONObject(i).getString("id").equals(other) ? 1 : 0, onServer.getJSONObject(i).getInt("isDefault"));
		}
	}

	@Test
	public void pickingAContactForAnOrderReturnsIt() throws Exception {
		login("13600000108");
		String current = existing("张三", "13911110001");
		String other = existing("李四", "13911110002");
		// A contactId extra opens the list for choosing, with that contact marked as the current
		// one.
		Intent intent = new Intent(app, ContactManagerActivity.class).putExtra("contactId", current);
		ContactManagerActivity screen = openList(intent, 2);
		// editView shows on the current contact's row.
		assertEquals(View.VISIBLE, row(list(screen), 0).findViewById(R.id.editView).getVisibility());
		// Tapping another row returns that contact at once instead of opening its detail.
		list(screen).performItemClick(row(list(screen), 1), 1, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(other, shadowOf(screen).getResultIntent().getStringExtra("contactId"));
		// isChange comes back true when a contact other than the one passed in is picked.
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isChange", false));
	}
}
