/*
 * Checks the health-card screens against the test server. The list test fetches the brief card
 * list directly and compares every row with it. That covers the name, the relation label, the
 * seven-digit padded id and an avatar file that must decode as an image. The detail test taps a
 * card, which fetches the detail, stores it in HealthCardDao and opens the detail screen. On that
 * screen the photo's large view opens and closes. A second tap must then open the detail with an
 * empty detail extra.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.act.other.HealthCardActivity;
import com.oblelio.mm.patient.act.other.HealthCardDetailActivity;
import com.oblelio.mm.patient.api.HealthCardBriefRequest;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** List my health cards; see one, stored, with its photo large. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardTest extends ServerTestSupport {

	/**
	 * The application context is shared by the intents, the API calls and the storage path.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Advances Robolectric's main-looper clock by the given time, running any posted or delayed
	 * tasks that fall due in that window.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the list as the Mine tab does and waits for the server's cards. */
	private HealthCardActivity openList(int cards) {
		HealthCardActivity list = Robolectric.buildActivity(HealthCardActivity.class, new Intent(app, HealthCardActivity.class)).setup().get();
		// Lets delayed start-up work on the main looper run before polling for the rows.
		idle(600);
		ListView rows = ((PullListView) list.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == cards);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the file path where a card's avatar is expected, e.g. id 42 pads to "0000042" and
	 * becomes the storage path + "_HEALTH/0000042.a".
	 */
	private String avatarPath(String paddedId) {
		return FileUtils.getStoragePath(app) + "_HEALTH/" + paddedId + ".a";
	}

	@Test
	public void theListShowsEachCardWithItsRelationAndAvatar() throws Exception {
		login("13710000601");
		// The same brief list the screen shows is fetched here, so the row checks compare against
		// whatever the server returns.
		JSONArray served = (JSONArray) call(cb -> new HealthCardBriefRequest(app).request(cb));
		HealthCardActivity list = openList(served.length());
		ListView rows = ((PullListView) list.findViewById(R.id.listview)).getRefreshableView();
		// A card's numeric relation indexes this array, so relation 2 shows the third label.
		String[] relations = app.getResources().getStringArray(R.array.healthCard_relation);
		for (int i = 0; i < served.length(); i++) {
			JSONObject card = served.getJSONObject(i);
			View row = rows.getAdapter().getView(i, null, rows);
			// Row ids are zero-padded to seven digits, e.g. 5 becomes "0000005".
			String id = String.format("%07d", card.getLong("id"));
			assertEquals(card.getString("name"), text(row, R.id.nameTv));
			assertEquals(relations[card.getInt("relation")], text(row, R.id.relationTv));
			assertEquals(id, text(row, R.id.healthCardIdTv));
			// Avatars are written to disk asynchronously, so the test waits for the file before
			// decoding it; a null decode would mean the file is not an image.
			waitFor(() -> FileUtils.exists(avatarPath(id)));
			assertNotNull(BitmapFactory.decodeFile(avatarPath(id)));
		}
		assertEquals(relations[2], text(rows.getAdapter().getView(1, null, rows), R.id.relationTv));
	}

	@Test
	public void aTapFetchesAndStoresTheDetailAndThePhotoOpensLarge() throws Exception {
		login("13710000602");
		HealthCardActivity list = openList(2);
		ListView rows = ((PullListView) list.findViewById(R.id.listview)).getRefreshableView();
		String id = text(rows.getAdapter().getView(1, null, rows), R.id.healthCardIdTv);
		// Before the tap, the DAO has no complete profile for the second card, so the tap must
		// fetch the detail.
		assertTrue(!HealthCardDao.getInstance().isProfileComplete(id));

		idle(1000);
		shadowOf(rows).performItemClick(1);
		Intent[] opened = new Intent[1];
		// Waits for the detail screen's intent, which is started only after the fetch returns; the
		// one-slot array lets the lambda keep the intent it found.
		waitFor(() -> (opened[0] = shadowOf(list).getNextStartedActivity()) != null);
		assertEquals(id, opened[0].getStringExtra("healthCardId"));
		// The detail extra carries the whole response, with the card's fields under "data".
		JSONObject served = new JSONObject(opened[0].getStringExtra("healthCardDetail")).getJSONObject("data");

		HealthCardDetailActivity detail = Robolectric.buildActivity(HealthCardDetailActivity.class, opened[0]).setup().get();
		// Once the detail screen has been created, the DAO holds the fetched weight and marks the
		// profile complete.
		assertEquals(served.getString("weight"), HealthCardDao.getInstance().getHealthCard(id).getWeight());
		assertTrue(HealthCardDao.getInstance().isProfileComplete(id));
		View screen = detail.getWindow().getDecorView();
		assertEquals(id, text(screen, R.id.healthCardIdTv));
		assertEquals(served.getString("name"), text(screen, R.id.nameTv));
		// The served card is female, and the screen wraps the sex label in parentheses.
		assertEquals("(" + detail.getString(R.string.msg_sex_female) + ")", text(screen, R.id.sexTv));
		assertEquals(served.getString("weight") + "kg", text(screen, R.id.weightTv));
		assertEquals(served.getString("height") + "cm", text(screen, R.id.heightTv));
		// The phone shown is the logged-in number.
		assertEquals("13710000602", text(screen, R.id.phoneTv));
		assertEquals(served.getString("sickHis"), text(screen, R.id.medicalHisTv));

		// The large photo starts hidden; tapping the header shows it and tapping it again hides
		// it.
		View large = detail.findViewById(R.id.headPicBigView);
		assertEquals(View.GONE, large.getVisibility());
		idle(1000);
		detail.findViewById(R.id.headerImg).performClick();
		assertEquals(View.VISIBLE, large.getVisibility());
		idle(1000);
		large.performClick();
		assertEquals(View.GONE, large.getVisibility());

		// Stored now: a second tap opens the detail without fetching it first.
		idle(1000);
		shadowOf(rows).performItemClick(1);
		// No wait is needed here, because with the detail already stored the tap starts the screen
		// straight away.
		Intent again = shadowOf(list).getNextStartedActivity();
		assertEquals(id, again.getStringExtra("healthCardId"));
		assertEquals("", again.getStringExtra("healthCardDetail"));
	}
}
