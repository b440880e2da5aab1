/*
 * Calls the logout endpoint with only the common parameters and reports the outcome through the
 * callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

/**
 * 登出接口
 */
public class LogoutRequest extends SessionNetTask {

    public LogoutRequest(Context context) {
        super(context);
    }

    private final String path = "/user/logout";//登出

    public void request(ObjectCallback mCallback) {
        // The base URL is looked up on each call rather than stored.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }
}
