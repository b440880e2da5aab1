/*
 * Requests realtime service data, posting only the common parameters to the realtime endpoint and
 * handing the reply to the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class RealtimeService extends SessionNetTask {
    private final String path = "/service/realtime";

    public RealtimeService(Context context) {
        super(context);
    }

    public void getRealtimeService(ObjectCallback getJSONObjectCallback) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The URL and parameters are rebuilt on every call; no request state is kept in fields.
        execute(url, params, null, getJSONObjectCallback);
    }
}
