/*
 * Loads the serving detail for the serviceId passed in, posting it with the common parameters to
 * the serving detail endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ServingDetail extends SessionNetTask {
    private final String path = "/serving/detail";

    public ServingDetail(Context context) {
        super(context);
    }

    public void getServingDetail(ObjectCallback getJSONObjectCallback, String serviceId) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The id is forwarded unchanged; no null or empty check is made here.
        params.add(new NameValuePair("serviceId", serviceId));
        execute(url, params, null, getJSONObjectCallback);
    }
}
