/*
 * Drives the user-information screen and the head-picture crop screen under Robolectric against
 * the test server. Each change is checked three ways: what the screen shows, what the server
 * stores for the logged-in phone, and the local user record. Helpers open screens, type into the
 * latest dialog and answer the crop screen's gallery request with a generated picture file, so
 * each test follows one user path from tap to result code. Every test logs in under its own phone
 * number, so server-side users never overlap between tests.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.widget.clip.ClipImageLayout;
import com.oblelio.mm.patient.act.other.ClipHeadPicActivity;
import com.oblelio.mm.patient.act.other.UserInforActivity;
import com.oblelio.mm.patient.api.UserUpdate;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.RoundImageView;

/** My profile: the nickname, a new head picture, the head picture shown large. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestSupport {

	/**
	 * Application context used for intents, the API call, the cache directory of generated
	 * pictures and the string resources that toasts are compared against.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Opens the screen as MineFragment.openUserInfo does. */
	private UserInforActivity open() {
		// An explicit intent with no extras; setup() takes the activity through create, start and
		// resume so its views exist before the test reads them.
		return Robolectric.buildActivity(UserInforActivity.class, new Intent(app, UserInforActivity.class)).setup().get();
	}

	private static void back(Activity activity) {
		// Calls onKeyDown directly rather than dispatching a key event, so the screen's own back
		// handling decides whether to finish, set a result or only close an overlay.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Types a nickname into the dialog the nickname row opens and confirms it. */
	private static Dialog enterNickName(UserInforActivity screen, String name) {
		click(screen.findViewById(R.id.nickNameView));
		// The dialog is whichever one was shown last, so this relies on the row tap having opened
		// one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.alert_input)).setText(name);
		// Presses the right button directly; the dialog is returned so callers can check whether
		// the app dismissed it.
		dialog.findViewById(R.id.alert_right_btn).performClick();
		return dialog;
	}

	/** A picture in the gallery: an image file of this size. */
	private File picture(String name, int width, int height) throws Exception {
		// Only the dimensions matter to the tests, which compare clipped widths; the fill colour
		// and lossless PNG at quality 100 just make a valid image file.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		// Written to the app cache directory; reusing a name overwrites the earlier file.
		File file = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Answers the crop screen's gallery pick with this picture. */
	private static void pick(ClipHeadPicActivity crop, File picture) {
		// getNextStartedActivityForResult consumes the pending request, so a second pick works
		// only if the crop screen has started a new gallery request, checked here to use
		// ACTION_GET_CONTENT and request code 4101.
		ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(4101, pick.requestCode);
		// The reply carries the picture's file Uri as its data, the form a gallery answer takes
		// here.
		shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void aNewNicknameIsSavedAndShownAndTheAvatarStays() throws Exception {
		// The avatar is set together with the first nickname so the test can later check that
		// saving a new nickname leaves it unchanged.
		String avatar = server.url() + "/img/head.png";
		login("13600000001");
		call(cb -> new UserUpdate(app).alterUser(cb, "老张", avatar));
		// Logging in again after the update; the screen opened next is expected to show the
		// updated nickname.
		login("13600000001");
		UserInforActivity screen = open();
		assertEquals("老张", ((TextView) screen.findViewById(R.id.nickNameTv)).getText().toString());

		Dialog dialog = enterNickName(screen, "小明");
		// The label changes only after the save completes, so the test waits for it before reading
		// the server and the local user.
		waitFor(() -> "小明".equals(((TextView) screen.findViewById(R.id.nickNameTv)).getText().toString()));
		assertEquals("小明", server.user("13600000001").getString("nickName"));
		assertEquals(avatar, server.user("13600000001").getString("avatar"));
		assertEquals("小明", UserManager.getInstance().queryUser().getNickName());
		// A valid name also closes the dialog.
		assertFalse(dialog.isShowing());

		back(screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void anEmptyOrTooLongNicknameShowsTheAppsMessage() throws Exception {
		login("13600000002");
		String before = server.user("13600000002").getString("nickName");
		UserInforActivity screen = open();
		// Thirteen characters, which the app rejects with its nickname error toast.
		Dialog dialog = enterNickName(screen, "一二三四五六七八九十一二三");
		assertEquals(app.getString(R.string.msg_mine_nickName_error), ShadowToast.getTextOfLatestToast());
		dialog.dismiss();
		enterNickName(screen, "");
		assertEquals(app.getString(R.string.msg_mine_modify_nickName_hint), ShadowToast.getTextOfLatestToast());
		// Idling the main looper for a second lets any delayed work run, so the unchanged server
		// nickname shows neither input was saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(before, server.user("13600000002").getString("nickName"));
	}

	@Test
	public void aCroppedPictureIsUploadedStoredAndShownLarge() throws Exception {
		login("13600000003");
		String nick = server.user("13600000003").getString("nickName");
		UserInforActivity screen = open();
		click(screen.findViewById(R.id.headPicView));
		// Tapping the head-picture row starts the crop screen for result with request code 4100;
		// the same intent is used to build the crop screen and later to deliver its result.
		ShadowActivity.IntentForResult clip = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ClipHeadPicActivity.class.getName(), clip.intent.getComponent().getClassName());
		assertEquals(4100, clip.requestCode);

		ClipHeadPicActivity crop = Robolectric.buildActivity(ClipHeadPicActivity.class, clip.intent).setup().get();
		pick(crop, picture("first.png", 300, 200));
		ClipImageLayout clipLayout = crop.findViewById(R.id.clipImageLayout);
		// The clipped width follows the shorter side of the picked image: 300×200 gives 200 here,
		// and 120×160 gives 120 after reelecting.
		assertEquals(200, clipLayout.getClippedBitmap().getWidth());
		// Reelecting starts a new gallery request, which pick then consumes for the second
		// picture.
		click(crop.findViewById(R.id.reelecBtn));
		pick(crop, picture("second.png", 120, 160));
		assertEquals(120, clipLayout.getClippedBitmap().getWidth());

		click(crop.findViewById(R.id.title_right_text));
		// The crop screen finishes only after the upload, hence the wait before reading the
		// server.
		waitFor(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String avatar = server.user("13600000003").getString("avatar");
		// The stored avatar is a URL under the server's /upload/ path, and the nickname read
		// before the crop is unchanged.
		assertTrue(avatar, avatar.startsWith(server.url() + "/upload/"));
		assertEquals(avatar, UserManager.getInstance().queryUser().getHeaderPic());
		assertEquals(nick, server.user("13600000003").getString("nickName"));
		String dir = FileUtils.getAppDir(app);
		// After a confirmed crop, head.a stays in the app directory and the temporary head_temp.a
		// is gone.
		assertTrue(new File(dir + "head.a").exists());
		assertFalse(new File(dir + "head_temp.a").exists());

		// Delivering the crop result loads the cropped 120-pixel-wide picture into the round
		// header view.
		shadowOf(screen).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		RoundImageView header = screen.findViewById(R.id.userHeaderImg);
		assertEquals(120, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());

		View big = screen.findViewById(R.id.headPicBigView);
		// Tapping the header shows the large picture, and tapping the large picture hides it.
		click(header);
		assertEquals(View.VISIBLE, big.getVisibility());
		click(big);
		assertEquals(View.GONE, big.getVisibility());
		click(header);
		// With the large picture shown, back only hides it and the screen stays; the second back
		// leaves with RESULT_OK.
		back(screen);
		assertEquals(View.GONE, big.getVisibility());
		assertFalse(screen.isFinishing());
		back(screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void leavingTheCropScreenDeletesTheTemporaryPicture() throws Exception {
		login("13600000004");
		// An empty temporary file is created first so that its deletion can be observed.
		File temp = new File(FileUtils.getAppDir(app) + "head_temp.a");
		temp.getParentFile().mkdirs();
		new FileOutputStream(temp).close();
		// Opened with no extras, unlike the launch from the profile screen.
		ClipHeadPicActivity crop = Robolectric.buildActivity(ClipHeadPicActivity.class, new Intent(app, ClipHeadPicActivity.class)).setup().get();
		pick(crop, picture("third.png", 50, 50));
		// Leaving after a pick without confirming removes the temporary file and ends with
		// RESULT_CANCELED.
		back(crop);
		assertFalse(temp.exists());
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
	}
}
