/*
 * Handles callbacks from the XG push library and records notification state in the private
 * clientConfig preferences. When a notification is shown, it stores the result of isAppForeground
 * under isBackground, and it raises msgRedView if a user is stored. When a notification is
 * clicked, it writes isMsgPush as the negation of that stored value. Registration, tag and
 * unregister results are ignored, and text messages are only logged.
 */
package com.oblelio.mm.patient.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

public class PushMessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int code, String deleteTag) {
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		Logger.debug("PushMessageReceiver", "onNotifactionClickedResult");
		SharedPreferences prefs = context.getSharedPreferences("clientConfig", Context.MODE_PRIVATE);
		boolean isBackground = prefs.getBoolean("isBackground", false);
		Editor editor = prefs.edit();
		// Example: a notification shown while isAppForeground returned true stores true, so the
		// click writes isMsgPush false. A click with no stored value reads the default false and
		// writes true.
		editor.putBoolean("isMsgPush", !isBackground);
		editor.commit();
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
		Logger.debug("PushMessageReceiver", "onNotifactionShowedResult");
		SharedPreferences prefs = context.getSharedPreferences("clientConfig", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("isBackground", isAppForeground(context));
		// This receiver only sets msgRedView to true, and only when UserManager returns a user;
		// with no user the key is left as it was.
		UserInfo user = UserManager.getInstance().queryUser();
		if( user != null ) {
			editor.putBoolean("msgRedView", true);
		}
		editor.commit();
	}

	@Override
	public void onRegisterResult(Context context, int code, XGPushRegisterResult message) {

	}

	@Override
	public void onSetTagResult(Context context, int code, String tag) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Logger.debug("PushMessageReceiver", "message=" + message.toString());
	}

	@Override
	public void onUnregisterResult(Context context, int code) {

	}

	// 判断当前应用程序处于前台还是后台
	private boolean isAppForeground(Context context) {
		// Checks only the most recent running task. It returns true only when that task has this
		// package as both its top and its base activity.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String tag = context.getPackageName();
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		// A null or empty task list counts as not in front.
		if (list != null && !list.isEmpty()) {
			ActivityManager.RunningTaskInfo info = list.get(0);
			if ((info.topActivity.getPackageName().equals(tag))
					&& (info.baseActivity.getPackageName().equals(tag))) {
				return true;
			}
		}
		return false;
	}

}
