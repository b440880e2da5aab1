package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.oblelio.mm.patient.act.other.DoctorCommentActivity;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

/** A provider's comments: the pages, the scores and what goes back to the profile. */
@RunWith(RobolectricTestRunner.class)
public class ProviderCommentsTest extends CatalogueTestSupport {

	/** CommentParser keeps the scores when the first page has no comment. */
	@Test
	public void anEmptyFirstPageKeepsTheScores() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Object detail = call(cb -> new ProviderDetail(app).getProviderDetail(cb, "16"));
		Message2 doctor = ProviderParser.getInstance().parseProviderDetail(app, new JSONObject().put("data", detail).toString(), "list");
		// as DoctorDetailActivity.goComment builds it
		Intent intent = new Intent(app, DoctorCommentActivity.class).putExtra("doctor", doctor);

		DoctorCommentActivity screen = open(intent);
		waitFor(() -> list(screen).getAdapter() != null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("5.0", text(screen, R.id.timeScore));
		assertEquals("0", text(screen, R.id.commentNumTv));

		screen.onBackPressed();
		Message2 back = (Message2) shadowOf(screen).getResultIntent().getSerializableExtra("doctor");
		assertEquals("0", back.getPhone());
		assertEquals("", back.getAddress());
	}
}
