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

		NameValuePair p1 = new NameValuePair("sign", "Android");
		paramsList.add(p1);

		NameValuePair p2 = new NameValuePair("clientVersion", String.valueOf(AppUtils.
				getVersionCode(context)));
		paramsList.add(p2);
		String token = XGPushConfig.getToken(context);
		NameValuePair p3 = new NameValuePair("deviceToken", token);
		paramsList.add(p3);

		SharedPreferences shardPrefer = context.getSharedPreferences("areaInfor", 0);
		String cityCode = shardPrefer.getString("curCode", "");
		if (!StringUtils.isEmpty(cityCode)) {
			NameValuePair p4 = new NameValuePair("cityCode", cityCode);
			paramsList.add(p4);
		}
		return paramsList;
	}
}
