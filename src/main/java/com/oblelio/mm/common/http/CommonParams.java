/*
 * Builds the parameter list sent with requests: a fixed platform sign, the app version code, the
 * push token, and the stored city code when one is saved.
 */
package com.oblelio.mm.common.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;

import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.StringUtils;

public final class CommonParams {

	public static ArrayList buildCommonParams(Context context) {
		ArrayList paramsList = new ArrayList();

		paramsList.add(new NameValuePair("sign", "Android"));

		paramsList.add(new NameValuePair("clientVersion", String.valueOf(AppUtils.
				getVersionCode(context))));
		String token = XGPushConfig.getToken(context);
		paramsList.add(new NameValuePair("deviceToken", token));

		SharedPreferences shardPrefer = context.getSharedPreferences("areaInfor", Context.MODE_PRIVATE);
		// Read from the private "areaInfor" preferences; an empty or missing curCode leaves
		// cityCode out rather than sending it blank.
		String cityCode = shardPrefer.getString("curCode", "");
		if (!StringUtils.isEmpty(cityCode)) {
			paramsList.add(new NameValuePair("cityCode", cityCode));
		}
		return paramsList;
	}
}
