/*
 * Runs three checks against the test server. Submitted feedback must be recorded by the server as
 * "number: text" and the screen must close. Empty feedback must show an error toast, leave the
 * server's count unchanged and keep the screen open. The about screen's back button must close it.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import com.oblelio.mm.patient.act.other.AboutActivity;
import com.oblelio.mm.patient.act.other.FeedbackActivity;

/** Send feedback; read about the app. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest extends ServerTestSupport {

	/**
	 * Builds the screen with an explicit intent and takes it through setup(), so views exist and
	 * clicks work before the test touches it.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void feedbackReachesTheServerAndTheScreenCloses() throws Exception {
		login("13710000501");
		FeedbackActivity screen = open(FeedbackActivity.class);
		((TextView) screen.findViewById(R.id.feedbackEt)).setText("预约时间能再多一些");
		click(screen, R.id.submitBtn);
		waitForToast(screen.getString(R.string.msg_more_feedback_succ));
		// The server's entry ties the feedback text to the logged-in number.
		assertTrue(server.advises().contains("13710000501: 预约时间能再多一些"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFeedbackShowsTheCodesMessageAndSendsNothing() {
		// The count is taken first because the server may already hold entries from other tests,
		// so only a change in size is checked.
		int before = server.advises().size();
		FeedbackActivity screen = open(FeedbackActivity.class);
		click(screen, R.id.submitBtn);
		waitForToast(screen.getString(R.string.msg_more_feedback_error));
		assertEquals(before, server.advises().size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aboutShowsTheAppAndBackClosesIt() {
		AboutActivity screen = open(AboutActivity.class);
		assertEquals(screen.getString(R.string.title_about), ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		click(screen, R.id.title_back_img);
		assertTrue(screen.isFinishing());
		// Back closes the screen without setting a result, so the default cancelled code remains.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}
}
