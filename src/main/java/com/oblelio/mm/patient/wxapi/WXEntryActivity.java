package com.oblelio.mm.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.service.SharePushService;

/**
 * Where WeChat answers a share. WeChat starts this activity with the result in the intent
 * ("_wxapi_baseresp_errcode", 0 = shared) and the share's transaction
 * ("_wxapi_baseresp_transaction"), which must be the one WxShareHelper stored for the share it sent
 * last. A shared comment (clientConfig "commentOrder", stored by OrderCommentActivity before
 * sharing) earns its reward through SharePushService.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences config = getSharedPreferences("clientConfig", MODE_PRIVATE);
		String transaction = config.getString("wxTransaction", "");
		boolean shared = getIntent().getIntExtra("_wxapi_baseresp_errcode", -1) == 0 && !StringUtils.isEmpty(transaction)
				&& transaction.equals(getIntent().getStringExtra("_wxapi_baseresp_transaction"));
		String commentOrder = config.getString("commentOrder", "");
		if (shared && !StringUtils.isEmpty(commentOrder)) {
			startService(new Intent(this, SharePushService.class));
		}
		finish();
	}
}
