// Stand-in for the WeChat OpenSDK's WXAPIFactory: its API records each share request in SENT and answers it as WeChat
// does, by starting the app's own wxapi.WXEntryActivity with errcode 0 (shared) and the request's transaction.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {

	/** The share requests handed to WeChat, oldest first. */
	public static final List<SendMessageToWX.Req> SENT = new CopyOnWriteArrayList<>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				SENT.add(req);
				final Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra("_wxapi_baseresp_errcode", 0).putExtra("_wxapi_baseresp_transaction", req.transaction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
				return true;
			}
		};
	}
}
