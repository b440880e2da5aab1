package com.oblelio.mm.patient.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.oblelio.mm.patient.base.BaseActivity;

/**
 * Where WeChat hands back a payment's outcome: RESULT_OK when paid, RESULT_CANCELED otherwise
 * (also when no outcome comes with the intent).
 */
public class WXPayEntryActivity extends BaseActivity implements com.tencent.mm.sdk.g.b_2 {

	private com.tencent.mm.sdk.g.a_2 wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = com.tencent.mm.sdk.g.e.a(this, WxShareHelper.APP_ID);
		if (!wxApi.a(getIntent(), this)) {
			finishCanceled();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.a(intent, this);
	}

	@Override
	public void a(com.tencent.mm.sdk.d.a_2 req) {
	}

	@Override
	public void a(com.tencent.mm.sdk.d.b_2 resp) {
		if (resp.a() == 5) {
			finishWithResult(resp.a == 0 ? RESULT_OK : RESULT_CANCELED, null);
		}
	}
}
