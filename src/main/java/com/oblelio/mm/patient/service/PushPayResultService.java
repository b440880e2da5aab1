/*
 * Service that reports a stored payment to the server. It reads orderId and payMethodType from the
 * orderInfor preferences and stops at once if either is empty. Otherwise it submits both through
 * NotifyPayRequest. PushPayResultListener retries via submitPayResult, or clears orderInfor
 * through editor on success.
 */
package com.oblelio.mm.patient.service;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.api.NotifyPayRequest;
import com.oblelio.mm.patient.base.BaseService;

public class PushPayResultService extends BaseService {
	private NotifyPayRequest request;
	ObjectCallback listener = new PushPayResultListener(this);
	int retryCount;
	private String orderId;
	Editor editor;
	private String payMethodType;
	private SharedPreferences prefs;

	public void onCreate() {
		super.onCreate();
		request = new NotifyPayRequest(this);
		prefs = getSharedPreferences("orderInfor", MODE_PRIVATE);
		editor = prefs.edit();
		orderId = prefs.getString("orderId", "");
		payMethodType = prefs.getString("payMethodType", "");
		retryCount = 0;
		if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(payMethodType)) {
			this.stopSelf();
		} else {
			submitPayResult();
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	final void submitPayResult() {
		// The values cached in onCreate are reused on every retry rather than read again.
		request.request(listener, orderId, payMethodType);
	}
}
