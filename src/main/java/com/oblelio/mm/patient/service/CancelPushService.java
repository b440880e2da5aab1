/*
 * Service that unregisters push on the server when no user is stored locally but both deviceToken
 * and pushToken are present in clientConfig; otherwise it stops at once. The request result goes
 * to CancelPushListener. That listener reads editor and retryCount directly and calls cancelPush
 * again to retry.
 */
package com.oblelio.mm.patient.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.api.MessageUnregisterRequest;
import com.oblelio.mm.patient.base.BaseService;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

public class CancelPushService extends BaseService {

	private MessageUnregisterRequest request;
	/**
	 * The listener is created with the instance itself, so it can reach the package-private fields
	 * set up in onCreate.
	 */
	ObjectCallback listener = new CancelPushListener(this);
	int retryCount;
	private String pushToken;
	private String deviceToken;
	Editor editor;
	private UserInfo userInfo;
	private SharedPreferences prefs;
	
	public void onCreate() {
		super.onCreate();
		userInfo = UserManager.getInstance().queryUser();
		prefs = getSharedPreferences("clientConfig", MODE_PRIVATE);
		// editor must be assigned before cancelPush runs, since the listener commits through it on
		// success.
		editor = prefs.edit();
		deviceToken = prefs.getString("deviceToken", "");
		pushToken = prefs.getString("pushToken", "");
		request = new MessageUnregisterRequest(this);
		retryCount = 0;
		if (userInfo == null && !StringUtils.isEmpty(deviceToken) && !StringUtils.isEmpty(pushToken)) {
			cancelPush();
		} else {
			this.stopSelf();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	final void cancelPush() {
		request.request(listener);
	}
}
