/*
 * Searches providers page by page, filtering by area, day, time, service type, service and
 * duration. All filter strings and both paging values are added after the common parameters and
 * sent to the list endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ProviderList extends SessionNetTask {
    private final String path = "/provider/list";

    public ProviderList(Context context) {
        super(context);
    }

    /**
     * The six filter strings are sent as given, including duration, which is a string here. Only
     * the two paging ints are converted, e.g. page 2 with size 15 becomes "2" and "15".
     */
    public void listProviders(ObjectCallback getJSONObjectCallback, String areaCode, String dayCode, String timeCode, String servType, String serviceId, String duration, int currentPage, int pageSize) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("areaCode", areaCode));
        params.add(new NameValuePair("dayCode", dayCode));
        params.add(new NameValuePair("timeCode", timeCode));
        params.add(new NameValuePair("servType", servType));
        params.add(new NameValuePair("serviceId", serviceId));
        params.add(new NameValuePair("duration", duration));
        params.add(new NameValuePair("currentPage", currentPage + ""));
        params.add(new NameValuePair("pageSize", pageSize + ""));
        execute(url, params, null, getJSONObjectCallback);
    }
}
