package com.oblelio.mm.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Shares a web page to WeChat: scene 0 to a friend's chat, 1 to the moments. WeChat answers a share
 * through the app's own entry activity, not the sharing screen, so the intent and the listener are
 * not read here; every caller passes null.
 */
public class WxShareHelper {

	public static final String APP_ID = "wx_app_id_placeholder";
	// WeChat takes a thumbnail of at most 32 KB.
	private static final int THUMB_SIZE = 120;

	private final IWXAPI api;
	private final Activity activity;

	public WxShareHelper(Activity activity, Intent intent, ObjectCallback listener) {
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/** Shares the page with a thumbnail (none when thumb is null). */
	public void share(int scene, Bitmap thumb, String title, String desc, String url) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = title;
		message.description = desc;
		if (thumb != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
			message.thumbData = out.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + UUID.randomUUID();
		// WeChat's answer carries the transaction back; WXEntryActivity takes only this one.
		activity.getSharedPreferences("clientConfig", Activity.MODE_PRIVATE).edit()
				.putString("wxTransaction", req.transaction).commit();
		req.message = message;
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/** Shares the page with the image file at imagePath as its thumbnail. */
	public void share(int scene, String imagePath, String title, String desc, String url) {
		share(scene, BitmapFactory.decodeFile(imagePath), title, desc, url);
	}
}
