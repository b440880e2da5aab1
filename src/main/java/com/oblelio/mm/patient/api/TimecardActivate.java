/*
 * Activates a timecard by sending the code supplied by the caller, under the key p, to the
 * activate endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class TimecardActivate extends SessionNetTask {
    private final String path = "/timecard/activate";

    public TimecardActivate(Context context) {
        super(context);
    }

    public void activateTimecard(ObjectCallback getJSONObjectCallback, String code) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // TimecardInfo uses the same key p for its code.
        params.add(new NameValuePair("p", code));
        execute(url, params, null, getJSONObjectCallback);
    }
}
