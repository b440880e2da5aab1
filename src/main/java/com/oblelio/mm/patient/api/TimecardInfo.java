/*
 * Looks up a timecard by code, posting the code as p with the common parameters to the info
 * endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class TimecardInfo extends SessionNetTask {
    private final String path = "/timecard/info";

    public TimecardInfo(Context context) {
        super(context);
    }

    public void getTimecardInfo(ObjectCallback getJSONObjectCallback, String code) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The code is passed through as given; no empty or null check is made before the request.
        params.add(new NameValuePair("p", code));
        execute(url, params, null, getJSONObjectCallback);
    }
}
