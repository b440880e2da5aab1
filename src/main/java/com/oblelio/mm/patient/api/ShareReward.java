/*
 * Requests a share reward for an order by sending its order number and a fixed channel value to
 * the sharereward endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ShareReward extends SessionNetTask {
    private final String path = "/operation/sharereward";

    public ShareReward(Context context) {
        super(context);
    }

    public void shareReward(ObjectCallback getJSONObjectCallback, String orderNum) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("orderNum", orderNum));
        // channel is always the literal "0"; callers cannot set another value through this method.
        params.add(new NameValuePair("channel", "0"));
        execute(url, params, null, getJSONObjectCallback);
    }
}
