/*
 * Drives the order comment screen end to end against the shared test server. Each test logs in its
 * own phone number, then places and pays an order through the app's own requests. It marks the
 * order served on the server and reaches OrderCommentActivity by tapping the detail screen's
 * comment button. servedOrder, cureItemId and openComment build that path, and openWrittenComment
 * first stores a comment with CommentAddRequest so the screen opens read-only. Results are checked
 * on screen and by reading the saved comment back with CommentDetailRequest, keyed by the order's
 * first cure item id.
 */
package com.oblelio.mm.patient.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.OrderCommentActivity;
import com.oblelio.mm.patient.act.order.OrderDetailActivity;
import com.oblelio.mm.patient.api.CommentAddRequest;
import com.oblelio.mm.patient.api.CommentDetailRequest;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.service.SharePushService;
import com.oblelio.mm.patient.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Commenting on a served session, reading the comment, sharing it to a WeChat group. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentTest extends OrderTestSupport {

	/** A served order of this user, paid and served; returns its orderNum. */
	static String servedOrder(String phone) throws Exception {
		// Login comes first because place, pay and the orders list all act as the logged-in user.
		login(phone);
		String num = place(addContact(), "201", "12");
		pay(num);
		// Only a served order gets a visible comment button; a paid order alone keeps it GONE, as
		// OrderDetailTest checks.
		server.markServed(num);
		return num;
	}

	/**
	 * Comments are stored per cure item, so lookups use the id of the first entry in the detail's
	 * cureItems array rather than the order number.
	 */
	static String cureItemId(String num) throws Exception {
		JSONObject data = (JSONObject) call(cb -> new OrderDetailRequest(app()).request(cb, num));
		return data.getJSONArray("cureItems").getJSONObject(0).getString("id");
	}

	/** The comment screen the detail's comment button opens. */
	static OrderCommentActivity openComment(OrderDetailActivity detail) {
		click(detail, R.id.commentView);
		// The click only asks for a start; awaitStarted waits for the recorded intent, and open
		// builds the activity from it.
		return open(OrderCommentActivity.class, awaitStarted(detail, OrderCommentActivity.class));
	}

	@Test
	public void commentingOnAServedSessionSendsTheScoresAndShowsItCommented() throws Exception {
		// A fresh phone number per test keeps the orders tab at exactly one order, which
		// openOnlyOrder needs because the server keeps orders across tests.
		String num = servedOrder("13900080201");
		OrderDetailActivity detail = OrderDetailTest.openOnlyOrder();
		assertEquals(detail.getString(R.string.btn_comment_add), text(detail, R.id.commentView));

		click(detail, R.id.commentView);
		// The intent is kept so the same object can be handed back to receiveResult later,
		// matching the result to this request.
		Intent intent = awaitStarted(detail, OrderCommentActivity.class);
		OrderCommentActivity comment = open(OrderCommentActivity.class, intent);
		assertEquals("颈椎调理", text(comment, R.id.servItemTitleTv));
		((RatingBar) comment.findViewById(R.id.skillRb)).setRating(4);
		((RatingBar) comment.findViewById(R.id.timeRb)).setRating(3);
		((TextView) comment.findViewById(R.id.commentEt)).setText("手法很专业");
		// The confirm button's id is spelled comfirmBtn in the layout.
		click(comment, R.id.comfirmBtn);
		waitForToast(comment.getString(R.string.msg_order_comment_succ));

		String cure = cureItemId(num);
		JSONObject saved = (JSONObject) call(cb -> new CommentDetailRequest(app()).request(cb, cure));
		assertEquals("手法很专业", saved.getString("commentStr"));
		assertEquals(4, saved.getInt("skillScore"));
		assertEquals(3, saved.getInt("timeScore"));
		// The attitude bar is never touched here, so 5 is the score it starts with and sends
		// unchanged.
		assertEquals(5, saved.getInt("servAttitudeScore"));
		// After a successful send the screen shows the comment as text in commentTv.
		assertEquals(View.VISIBLE, comment.findViewById(R.id.commentTv).getVisibility());

		click(comment, R.id.title_back_img);
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		// Robolectric records the comment screen's result but does not deliver it, so it is fed to
		// the detail by hand; the detail then relabels its button to review.
		shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals(detail.getString(R.string.btn_comment_review), text(detail, R.id.commentView));
	}

	@Test
	public void anEmptyCommentSendsTheDefaultText() throws Exception {
		String num = servedOrder("13900080202");
		OrderCommentActivity comment = openComment(OrderDetailTest.openOnlyOrder());
		// Nothing is rated or typed before confirming.
		click(comment, R.id.comfirmBtn);
		waitForToast(comment.getString(R.string.msg_order_comment_succ));
		String cure = cureItemId(num);
		JSONObject saved = (JSONObject) call(cb -> new CommentDetailRequest(app()).request(cb, cure));
		// An empty text box is sent as the msg_order_comment_default string, not as an empty
		// comment.
		assertEquals(comment.getString(R.string.msg_order_comment_default), saved.getString("commentStr"));
	}

	/** A commented order's comment, opened read-only from its detail. */
	static OrderCommentActivity openWrittenComment(String phone) throws Exception {
		String num = servedOrder(phone);
		String cure = cureItemId(num);
		// The comment uses provider "12", the one servedOrder booked; its middle score, 4, is what
		// the read-only screen shows as the time score.
		call(cb -> new CommentAddRequest(app()).request(cb, num, cure, "12", 5, 4, 5, "准时细心"));
		OrderDetailActivity detail = OrderDetailTest.openOnlyOrder();
		// The server already holds a comment, so the button shows the review label before anything
		// is tapped.
		assertEquals(detail.getString(R.string.btn_comment_review), text(detail, R.id.commentView));
		return openComment(detail);
	}

	@Test
	public void aCommentedSessionShowsItsCommentReadOnly() throws Exception {
		OrderCommentActivity comment = openWrittenComment("13900080203");
		assertEquals("准时细心", text(comment, R.id.commentTv));
		// Read-only mode hides the edit box and the button row and turns the rating bars into
		// indicators.
		assertEquals(View.GONE, comment.findViewById(R.id.commentEt).getVisibility());
		assertEquals(View.GONE, comment.findViewById(R.id.btnLayout).getVisibility());
		assertEquals("4" + comment.getString(R.string.msg_score_unit), text(comment, R.id.timeTv));
		assertTrue(((RatingBar) comment.findViewById(R.id.skillRb)).isIndicator());
	}

	@Test
	public void sharingTheCommentToAWechatGroupEarnsTheReward() throws Exception {
		OrderCommentActivity comment = openWrittenComment("13900080204");
		// SENT keeps earlier messages, so its size is noted first and only a message added after
		// this click is inspected.
		int sent = WXAPIFactory.SENT.size();
		click(comment, R.id.wchatGroupView);
		waitFor(() -> WXAPIFactory.SENT.size() > sent);
		SendMessageToWX.Req req = WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// The shared page links to the test server's /share/app address.
		assertEquals(server.url() + "/share/app", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		String num = ((Order) comment.getIntent().getSerializableExtra("order")).getOrderId();
		// Until the share is answered, the order id stays stored under commentOrder in the client
		// config.
		assertEquals(num, comment.getClientConfig().getString("commentOrder", ""));

		// WeChat answers the share: shared.
		Robolectric.buildActivity(WXEntryActivity.class, awaitStarted(comment, WXEntryActivity.class)).setup();
		// Robolectric only records service starts, so the SharePushService started by the WeChat
		// answer is created by hand on the next line.
		Intent reward = shadowOf(comment.getApplication()).getNextStartedService();
		assertEquals(SharePushService.class.getName(), reward.getComponent().getClassName());
		Robolectric.buildService(SharePushService.class, reward).create();
		// The default "x" means a missing key never counts; the wait ends only once commentOrder
		// has been stored as an empty string.
		waitFor(() -> comment.getClientConfig().getString("commentOrder", "x").isEmpty());
		JSONArray coupons = (JSONArray) call(cb -> new CouponList(app()).listCoupons(cb, 1, 10));
		// The reward shows up as a coupon named 分享奖励 in the first page of ten coupons.
		assertTrue(coupons.toString().contains("分享奖励"));
	}
}
