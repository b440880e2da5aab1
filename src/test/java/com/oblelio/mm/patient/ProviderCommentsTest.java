/*
 * Exercises the provider comments screen opened from a provider's profile: the comment rows and
 * scores it shows, its paging, and the Message2 it hands back when closed. The first test follows
 * the path from the profile to the comments and back, feeding the result into the profile. The
 * second builds the opening intent from a parsed provider detail, for a provider whose first
 * comment page is empty.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.act.other.DoctorCommentActivity;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.data.Comment;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

/** A provider's comments: the pages, the scores and what goes back to the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProviderCommentsTest extends CatalogueTestSupport {


	@Test
	public void theCommentsShowPageByPageAndBackReturnsTheProvider() throws Exception {
		DoctorDetailActivity profile = open(tapProvider("11"));
		click(profile, R.id.commentView);
		ShadowActivity.IntentForResult started = nextForResult(profile);
		// Comments open for result with request code 4121, so the profile can refresh from what
		// comes back.
		assertEquals(4121, started.requestCode);
		assertEquals(DoctorCommentActivity.class.getName(), started.intent.getComponent().getClassName());

		DoctorCommentActivity screen = open(started.intent);
		// The adapter appears only after the comments load, so the test waits for it to exist and
		// hold both rows.
		waitFor(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() == 2);
		ListAdapter comments = list(screen).getAdapter();
		assertEquals("用户5678", ((Comment) comments.getItem(0)).getCommentName());
		assertEquals("颈椎调理", ((Comment) comments.getItem(0)).getCommentServName());
		assertEquals("手法专业，很准时", ((Comment) comments.getItem(1)).getCommentContent());
		assertEquals("4.5", text(screen, R.id.skillScore));
		assertEquals("5.0", text(screen, R.id.serviceScore));
		assertEquals("2", text(screen, R.id.commentNumTv));

		// page 2 of 20 is empty: the two comments stay
		list(screen).scrollListBy(2000);
		pull(screen.findViewById(R.id.listview), -300);
		// A loaded page installs a new adapter, so the wait compares identity with the first one;
		// the count stays 2 because page 2 adds nothing.
		waitFor(() -> list(screen).getAdapter() != comments);
		assertEquals(2, list(screen).getAdapter().getCount());

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent back = shadowOf(screen).getResultIntent();
		// Message2 carries the comment count in its phone field and the skill score in its name
		// field; after receiving it, the profile shows the count in brackets together with the
		// latest comment text.
		Message2 doctor = (Message2) back.getSerializableExtra("doctor");
		assertEquals("2", doctor.getPhone());
		assertEquals("4.5", doctor.getName());
		shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, back);
		assertEquals("(2)", text(profile, R.id.commentNumTv));
		assertEquals("效果不错", text(profile, R.id.commentConentTv));
	}

	/** CommentParser keeps the scores when the first page has no comment. */
	@Test
	public void anEmptyFirstPageKeepsTheScores() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Object detail = call(cb -> new ProviderDetail(app).getProviderDetail(cb, "16"));
		// The detail JSON is wrapped under a data key, the shape parseProviderDetail is given
		// here, with list as the source type.
		Message2 doctor = ProviderParser.getInstance().parseProviderDetail(app, new JSONObject().put("data", detail).toString(), "list");
		// as DoctorDetailActivity.goComment builds it
		Intent intent = new Intent(app, DoctorCommentActivity.class).putExtra("doctor", doctor);

		DoctorCommentActivity screen = open(intent);
		waitFor(() -> list(screen).getAdapter() != null);
		// An empty first page shows the empty view and raises no toast, while the scores from the
		// parsed provider still show: time score 5.0 and a count of 0.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("5.0", text(screen, R.id.timeScore));
		assertEquals("0", text(screen, R.id.commentNumTv));

		screen.onBackPressed();
		Message2 back = (Message2) shadowOf(screen).getResultIntent().getSerializableExtra("doctor");
		// With no comments the returned count is 0 and the address field is empty.
		assertEquals("0", back.getPhone());
		assertEquals("", back.getAddress());
	}
}
