/*
 * Service that registers this device for push on the server when a user is stored and clientConfig
 * holds a non-empty deviceToken; otherwise it stops at once. RegisterPushListener gets the result
 * and uses the package-private deviceToken, editor and retryCount fields, so all of them must be
 * set before registerPush runs.
 */
package com.oblelio.mm.patient.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.api.MessageRegisterRequest;
import com.oblelio.mm.patient.base.BaseService;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

public class RegisterPushService extends BaseService {
	private MessageRegisterRequest request;
	ObjectCallback listener = new RegisterPushListener(this);
	int retryCount;
	String deviceToken;
	Editor editor;
	private UserInfo userInfo;
	private SharedPreferences prefs;
	
	public void onCreate() {
		super.onCreate();
		userInfo = UserManager.getInstance().queryUser();
		prefs = getSharedPreferences("clientConfig", MODE_PRIVATE);
		editor = prefs.edit();
		deviceToken = prefs.getString("deviceToken", "");
		request = new MessageRegisterRequest(this);
		retryCount = 0;
		// Example: a stored user with deviceToken "" stops here without sending any request.
		if (userInfo == null || StringUtils.isEmpty(this.deviceToken)) {
			this.stopSelf();
		} else {
			registerPush();
		}
	}
	
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void registerPush() {
		request.request(listener);
	}

}
