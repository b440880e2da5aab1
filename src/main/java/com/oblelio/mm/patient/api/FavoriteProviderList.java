/*
 * Fetches a page of favorite providers, sending the page number and page size with the common
 * parameters to the listFavorite endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class FavoriteProviderList extends SessionNetTask {
    private final String path = "/provider/listFavorite";

    public FavoriteProviderList(Context context) {
        super(context);
    }

    public void listFavoriteProviders(ObjectCallback getJSONObjectCallback, int currentPage, int pageSize) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // Both ints are converted with + "". A currentPage of 0 or a negative size is sent as it
        // is, since nothing here checks them.
        params.add(new NameValuePair("currentPage", currentPage + ""));
        params.add(new NameValuePair("pageSize", pageSize + ""));
        execute(url, params, null, getJSONObjectCallback);
    }
}
