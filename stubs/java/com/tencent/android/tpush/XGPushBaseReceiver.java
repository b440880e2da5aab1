// Stand-in for the XG push SDK's receiver: a broadcast with ACTION and the extra "event"
// ("shown", "clicked" or "text", with "content") reaches the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Routes a broadcast by its "event" extra to one callback; other events are dropped, and register,
 * unregister and tag callbacks never fire here.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String event = intent.getStringExtra("event");
		String content = intent.getStringExtra("content");
		if ("shown".equals(event)) {
			onNotifactionShowedResult(context, new XGPushShowedResult());
		} else if ("clicked".equals(event)) {
			onNotifactionClickedResult(context, new XGPushClickedResult());
		} else if ("text".equals(event)) {
			onTextMessage(context, new XGPushTextMessage(content));
		}
	}

	public abstract void onDeleteTagResult(Context context, int code, String tag);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	public abstract void onRegisterResult(Context context, int code, XGPushRegisterResult message);

	public abstract void onSetTagResult(Context context, int code, String tag);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int code);
}
