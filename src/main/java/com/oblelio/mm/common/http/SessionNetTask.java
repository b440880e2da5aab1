package com.oblelio.mm.common.http;

import android.content.Context;

import java.util.ArrayList;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;

/**
 * A request made on behalf of the logged-in user: the sid that login stored (UserParser, key
 * "verCode" of the "&lt;package&gt;.config" preferences) goes with it as the form field "sid".
 */
public class SessionNetTask extends BaseNetTask {

	public SessionNetTask(Context context) {
		super(context);
	}

	@Override
	public void execute(String url, ArrayList params, String filePath, ObjectCallback callback) {
		String sid = context.getSharedPreferences(context.getPackageName() + ".config", Context.MODE_PRIVATE)
				.getString("verCode", "");
		if (!StringUtils.isEmpty(sid)) params.add(new NameValuePair("sid", sid));
		super.execute(url, params, filePath, callback);
	}
}
