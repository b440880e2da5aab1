/*
 * Checks the favourite-providers screen end to end under Robolectric. The test first marks two
 * providers as favourites through the API, then opens the list and checks both rows in order. A
 * pull at the end of the list must leave the two rows as they are. It then taps the first row,
 * unfavours that provider on its profile screen and feeds the profile's result back to the list.
 * Last, it checks the list's rows and the server's own favourites list.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.act.other.DoctorFavorityActivity;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.api.FavoriteProviderList;
import com.oblelio.mm.patient.api.FavoriteProviderUpdate;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** My favourite providers: the list, opening one, and unfavouring it there. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteProvidersTest extends CatalogueTestSupport {

	@Test
	public void myFavouritesListThemAndUnfavouringOneRemovesItsRow() throws Exception {
		login("13800700201");
		Context app = RuntimeEnvironment.getApplication();
		// Both favourites are stored before the screen opens, so its first load already returns
		// two providers.
		call(cb -> new FavoriteProviderUpdate(app).updateFavoriteProvider(cb, true, "11"));
		call(cb -> new FavoriteProviderUpdate(app).updateFavoriteProvider(cb, true, "12"));

		// as the Mine tab and the Home tile open it
		DoctorFavorityActivity favs = open(new Intent(app, DoctorFavorityActivity.class));
		// The list loads asynchronously and its adapter starts out null, so this waits until an
		// adapter exists and holds exactly two rows.
		waitFor(() -> list(favs).getAdapter() != null && list(favs).getAdapter().getCount() == 2);
		// This reference is kept so that the wait below can detect a new adapter object once the
		// next page has loaded.
		ListAdapter rows = list(favs).getAdapter();
		assertEquals("李医生", ((DoctorListAdapter) rows).getDoctor(0).getContent());
		assertEquals("王医生", ((DoctorListAdapter) rows).getDoctor(1).getContent());

		// page 2 of 10 is empty: both rows stay, and no further page is asked for
		PullListView pull = favs.findViewById(R.id.listview);
		// Scrolling past the end first lets the upward pull (negative distance) ask for the next
		// page rather than refresh.
		list(favs).scrollListBy(2000);
		pull(pull, -300);
		waitFor(() -> list(favs).getAdapter() != rows);
		assertEquals(2, list(favs).getAdapter().getCount());
		// A second pull must leave the child at index 2 with zero height, so no further load
		// opens.
		pull(pull, -300);
		assertEquals(0, pull.getChildAt(2).getLayoutParams().height);

		list(favs).performItemClick(null, 0, 0);
		// The profile is started for a result, and the list must later receive that result under
		// this request code.
		ShadowActivity.IntentForResult opened = nextForResult(favs);
		assertEquals(4103, opened.requestCode);
		assertEquals("fav", opened.intent.getStringExtra("sourceType"));
		DoctorDetailActivity profile = open(opened.intent);
		assertEquals("李医生", text(profile, R.id.drNameTv));
		// Opened from favourites, the title icon shows the favourited glyph.
		assertEquals(profile.getString(R.string.icon_fav), text(profile, R.id.title_fav_icon));

		click(profile, R.id.title_fav_icon);
		waitFor(profile::isFinishing);
		assertEquals(1, shadowOf(profile).getResultCode());
		// Robolectric does not deliver the profile's result to the list by itself, so it is passed
		// in by hand with result code 1.
		shadowOf(favs).receiveResult(opened.intent, 1, null);
		assertEquals(1, list(favs).getAdapter().getCount());
		assertEquals("王医生", ((DoctorListAdapter) list(favs).getAdapter()).getDoctor(0).getContent());
		assertEquals(View.GONE, favs.findViewById(R.id.emptyView).getVisibility());
		// Only "11" is left on the server, so the first row, which was removed, held provider
		// "12", the one favourited last.
		JSONArray left = (JSONArray) call(cb -> new FavoriteProviderList(app).listFavoriteProviders(cb, 1, 10));
		assertEquals(1, left.length());
		assertEquals("11", left.getJSONObject(0).getString("id"));
	}
}
