/*
 * Asks the server whether an area is open for a given service and provider. The area code, service
 * id and provider id are posted with the common parameters to the check endpoint, and the
 * inherited execute hands the reply to the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class AreaOpenCheck extends SessionNetTask {
    private final String path = "/area/checkAreaOpen";

    public AreaOpenCheck(Context context) {
        super(context);
    }

    /**
     * The three strings are appended after the common parameters in this order. None is checked,
     * so a null goes straight into its pair.
     */
    public void checkAreaOpen(ObjectCallback getJSONObjectCallback, String areaCode, String serviceId, String providerId) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("areaCode", areaCode));
        params.add(new NameValuePair("serviceId", serviceId));
        params.add(new NameValuePair("providerId", providerId));
        execute(url, params, null, getJSONObjectCallback);
    }
}
