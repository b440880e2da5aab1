/*
 * Fetches share data from the getWechatShare operation, sending only the common parameters and
 * passing the reply to the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class WechatShareQuery extends SessionNetTask {
    private final String path = "/operation/getWechatShare";

    public WechatShareQuery(Context context) {
        super(context);
    }

    public void getWechatShare(ObjectCallback getJSONObjectCallback) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The only inputs are the common parameters and the callback; this method takes no other
        // argument.
        execute(url, params, null, getJSONObjectCallback);
    }
}
