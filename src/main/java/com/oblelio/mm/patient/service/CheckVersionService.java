/*
 * Service that queries the current app version as soon as it is created, with no preconditions.
 * CheckVersionListener receives the result and either stops the service or calls checkVersion
 * again to retry.
 */
package com.oblelio.mm.patient.service;

import android.content.Intent;
import android.os.IBinder;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.api.CurrentAppQuery;
import com.oblelio.mm.patient.base.BaseService;

public class CheckVersionService extends BaseService {
	private CurrentAppQuery request;
	ObjectCallback listener = new CheckVersionListener(this);
	int retryCount;

	public void onCreate() {
		super.onCreate();
		request = new CurrentAppQuery(this);
		retryCount = 0;
		checkVersion();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	final void checkVersion() {
		request.queryCurrentApp(listener);
	}
}
