/*
 * Checks the share screen: the QR code it draws decodes to the share link, and each of its two
 * share buttons sends one WeChat request with that link. WXAPIFactory.SENT holds the requests in
 * the order they were sent.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import com.oblelio.mm.patient.act.other.ShareActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Share the app: the link's QR code, to a WeChat friend or the moments. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String LINK = "http://www.clinic.example/share";

	/**
	 * Copies the bitmap's ARGB pixels into ZXing's luminance source. PURE_BARCODE tells the reader
	 * the image is only the code, so it skips searching for it.
	 */
	private static String decode(Bitmap qr) throws Exception {
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	/**
	 * Waits a second before the tap, as ServerTestSupport.click does. Each tap must add exactly
	 * one request to SENT, and the one at the old size is the one this tap sent.
	 */
	private static SendMessageToWX.Req tap(ShareActivity screen, int id) {
		int before = WXAPIFactory.SENT.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.findViewById(id).performClick();
		assertEquals(before + 1, WXAPIFactory.SENT.size());
		return WXAPIFactory.SENT.get(before);
	}

	@Test
	public void theScreenDrawsTheLinksQrCodeAndSharesItToWeChat() throws Exception {
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup().get();
		ImageView qr = screen.findViewById(R.id.shareQRCodeView);
		assertEquals(LINK, decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

		SendMessageToWX.Req friend = tap(screen, R.id.share2FriendView);
		// A friend share goes to WXSceneSession, with the link, the title "示例理疗" and a thumbnail.
		// A moments share goes to WXSceneTimeline with the same link.
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(LINK, friend.message.mediaObject.webpageUrl);
		assertEquals("示例理疗", friend.message.title);
		assertNotNull(friend.message.thumbData);

		SendMessageToWX.Req moments = tap(screen, R.id.share2GroupView);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals(LINK, moments.message.mediaObject.webpageUrl);
	}
}
