/*
 * Requests the enabled banner list. The URL is built from the configured base plus path, only the
 * common parameters are sent, and the reply goes to the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class BannerListQuery extends SessionNetTask {
    private final String path = "/banner/listenabled";

    public BannerListQuery(Context context) {
        super(context);
    }

    public void listEnabledBanners(ObjectCallback getJSONObjectCallback) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The third argument is null here; IconUpload is the only task in this package that passes
        // a file path in this slot.
        execute(url, params, null, getJSONObjectCallback);
    }
}
