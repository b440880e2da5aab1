// Stand-in for the WeChat OpenSDK's WXAPIFactory: its API accepts each share request and records it in SENT, nothing more.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WXAPIFactory {

	/** The share requests handed to WeChat, oldest first. */
	public static final List<SendMessageToWX.Req> SENT = new CopyOnWriteArrayList<>();

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				return SENT.add(req);
			}
		};
	}
}
