/*
 * Service that, when a user is stored, sends the commentOrder value from clientConfig through
 * ShareReward; with no user it stops at once. SharePushListener handles the result, blanking
 * commentOrder on success and calling sharePush again on -1.
 */
package com.oblelio.mm.patient.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.api.ShareReward;
import com.oblelio.mm.patient.base.BaseService;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

public class SharePushService extends BaseService {
	private ShareReward request;
	ObjectCallback listener = new SharePushListener(this);
	int retryCount;
	private String commentOrder;
	Editor editor;
	private UserInfo userInfo;
	private SharedPreferences prefs;
	
	public void onCreate() {
		super.onCreate();
		userInfo = UserManager.getInstance().queryUser();
		prefs = getSharedPreferences("clientConfig", MODE_PRIVATE);
		editor = prefs.edit();
		commentOrder = prefs.getString("commentOrder", "");
		request = new ShareReward(this);
		retryCount = 0;
		// commentOrder is not checked here, so an empty value is still sent when a user exists.
		if (userInfo == null) {
			this.stopSelf();
		} else {
			sharePush();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void sharePush() {
		request.shareReward(listener, commentOrder);
	}

}
