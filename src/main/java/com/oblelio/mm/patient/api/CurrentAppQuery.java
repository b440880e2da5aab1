/*
 * Queries the current app record from the server, sending the common parameters plus a fixed app
 * code.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class CurrentAppQuery extends SessionNetTask {
    private final String path = "/more/currentApp";

    public CurrentAppQuery(Context context) {
        super(context);
    }

    public void queryCurrentApp(ObjectCallback getJSONObjectCallback) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The app code is a constant literal, so every call from this task sends the same code
        // whatever context it was built with.
        params.add(new NameValuePair("appCode", "android.client"));
        execute(url, params, null, getJSONObjectCallback);
    }
}
