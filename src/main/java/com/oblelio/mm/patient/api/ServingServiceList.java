/*
 * Lists services for serving, filtered by area code, service type and provider id, which are
 * posted with the common parameters to the services endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ServingServiceList extends SessionNetTask {
    private final String path = "/serving/services";

    public ServingServiceList(Context context) {
        super(context);
    }

    // The two int arguments are accepted but not sent.
    public void listServices(ObjectCallback getJSONObjectCallback, String areaCode, String serviceType, String providerId, int currentPage, int pageSize) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("areaCode", areaCode));
        // The argument serviceType is sent under the key serviceType, whereas ProviderList and
        // CouponList use servType for their service type argument.
        params.add(new NameValuePair("serviceType", serviceType));
        params.add(new NameValuePair("providerId", providerId));
        execute(url, params, null, getJSONObjectCallback);
    }
}
