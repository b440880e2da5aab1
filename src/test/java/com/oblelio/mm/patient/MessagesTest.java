/*
 * Robolectric tests of MessageActivity against the test server: the first page and the next page
 * loaded by a pull, a second opening that refreshes a cached list, reading a message, deleting one
 * and marking all read, and an expired session. The screen is built directly, the list is read
 * through the adapter of the PullListView's inner ListView, and serverMessages fetches the
 * server's own copy to compare against. Each new user starts with two messages, so counts add 2 to
 * those the test posts.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.act.other.MessageActivity;
import com.oblelio.mm.patient.act.other.MessageDetailActivity;
import com.oblelio.mm.patient.api.MessageListRequest;
import com.oblelio.mm.patient.data.PatientRecord;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.pullview.PullListView;

/** My messages: the list and its pages, reading one, deleting one, marking all read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTestSupport {

	/**
	 * The application context used to build intents, read strings and make API requests.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the screen as MineFragment.openMessages does and waits for its first page. */
	private MessageActivity open(int rows) {
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
		ListView list = ((PullListView) screen.findViewById(R.id.listview)).getRefreshableView();
		// Running the looper a second ahead lets the first request go out; the wait then ends when
		// the adapter holds exactly the expected rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return screen;
	}

	private static ListView list(MessageActivity screen) {
		return ((PullListView) screen.findViewById(R.id.listview)).getRefreshableView();
	}

	private static PatientRecord message(MessageActivity screen, int position) {
		return (PatientRecord) list(screen).getAdapter().getItem(position);
	}

	/** The row as the list shows it (laid out), or as the adapter makes it. */
	private static View row(ListView list, int position) {
		// Child views are indexed from the first visible position; a row that is not laid out is
		// built by the adapter instead.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		return child != null ? child : list.getAdapter().getView(position, null, list);
	}

	/** The messages as the server keeps them, newest first. */
	private JSONArray serverMessages() throws Exception {
		// Page 1 with 50 rows is enough to hold every message any of these tests creates.
		return (JSONArray) call(cb -> new MessageListRequest(app).loadPage(cb, 1, 50));
	}

	/** A finger drags the list up from its end and lets go. */
	private static void pullUp(PullListView pull) {
		ListView list = pull.getRefreshableView();
		// Selecting the last row puts the list at its end, where an upward drag means loading
		// more.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, from = pull.getHeight() - 10, to = 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		// The drag goes from 10 px above the bottom to 10 px from the top in two moves, 50 ms
		// apart, then lifts.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (from + to) / 2, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, to, 0));
	}

	@Test
	public void theListShowsTwentyAndPullingUpLoadsTheNextPage() throws Exception {
		login("13500000001");
		// The 21 posted messages plus the user's 2 initial ones make 23: the first page shows 20,
		// and the pull brings the other 3.
		for (int i = 1; i <= 21; i++) server.message("13500000001", "通知" + i, "内容" + i);
		MessageActivity screen = open(20);
		// Newest first, so the first record's getTime is the last title posted, 通知21.
		assertEquals("通知21", message(screen, 0).getTime());
		TextView title = row(list(screen), 0).findViewById(R.id.titleTv);
		assertEquals("通知21", title.getText().toString());
		// Unread rows are drawn black; the read test below expects 0xFF8C8C8C once a row is read.
		assertEquals(0xFF000000, title.getCurrentTextColor());

		pullUp((PullListView) screen.findViewById(R.id.listview));
		waitFor(() -> list(screen).getAdapter().getCount() == 23);
		// The last row is the oldest, the initial 欢迎使用 message.
		assertEquals("欢迎使用", message(screen, 22).getTime());
	}

	@Test
	public void openingTheListAgainRefreshesItWithoutDuplicates() throws Exception {
		login("13500000006");
		open(2).finish();
		// The second screen shows the cached adapter with 2 rows at once; the refresh then swaps
		// in a new adapter, which must still hold 2 rows, with no duplicates.
		MessageActivity again = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
		Object cached = list(again).getAdapter();
		assertEquals(2, list(again).getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> list(again).getAdapter() != cached);
		assertEquals(2, list(again).getAdapter().getCount());
		assertEquals(serverMessages().getJSONObject(0).getString("id"), message(again, 0).getContent());
	}

	@Test
	public void tappingAMessageReadsItAndOpensIt() throws Exception {
		login("13500000002");
		MessageActivity screen = open(2);
		PatientRecord first = message(screen, 0);
		// getNote "0" marks the first message unread before the tap.
		assertEquals("0", first.getNote());
		list(screen).performItemClick(row(list(screen), 0), 0, 0);

		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
		// Only the tapped message is marked read on the server; the other stays "0".
		assertEquals("1", serverMessages().getJSONObject(0).getString("isRead"));
		assertEquals("0", serverMessages().getJSONObject(1).getString("isRead"));
		assertEquals("1", message(screen, 0).getNote());
		assertEquals(0xFF8C8C8C, ((TextView) row(list(screen), 0).findViewById(R.id.titleTv)).getCurrentTextColor());

		// The detail screen is built from the recorded intent and shows the title and content from
		// the tapped record.
		MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, opened).setup().get();
		assertEquals(first.getTime(), ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
		assertEquals(first.getAuthor(), ((TextView) page.findViewById(R.id.contentTv)).getText().toString());
		assertEquals(serverMessages().getJSONObject(0).getString("content"), first.getAuthor());
	}

	@Test
	public void aLongPressDeletesAMessageAfterConfirming() throws Exception {
		login("13500000003");
		MessageActivity screen = open(2);
		String kept = message(screen, 1).getContent();
		ListView list = list(screen);
		// The long-click listener is called directly; the dialog's right button confirms the
		// delete.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_right_btn).performClick();
		waitForToast(app.getString(R.string.msg_more_message_delete_succ));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(kept, message(screen, 0).getContent());
		JSONArray left = serverMessages();
		assertEquals(1, left.length());
		// Both the list and the server keep only the other message, matched by its id.
		assertEquals(kept, left.getJSONObject(0).getString("id"));
	}

	@Test
	public void markAllReadTurnsEveryRowReadAndKeepsThem() throws Exception {
		login("13500000004");
		MessageActivity screen = open(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The title's right text marks every message read; the wait ends when the first row's note
		// turns "1".
		screen.findViewById(R.id.title_right_text).performClick();
		waitFor(() -> "1".equals(message(screen, 0).getNote()));
		assertEquals(2, list(screen).getAdapter().getCount());
		assertEquals("1", message(screen, 1).getNote());
		JSONArray onServer = serverMessages();
		for (int i = 0; i < onServer.length(); i++) assertEquals("1", onServer.getJSONObject(i).getString("isRead"));
	}

	@Test
	public void anExpiredSessionClearsTheUserAndOpensLogin() throws Exception {
		login("13500000005");
		// With the session expired, the screen's first request must clear the stored user, toast,
		// and start LoginActivity.
		expireSession();
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> UserManager.getInstance().queryUser() == null);
		waitForToast(app.getString(R.string.msg_user_invalid));
		assertNull(UserManager.getInstance().queryUser());
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
