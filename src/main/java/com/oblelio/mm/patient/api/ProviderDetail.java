/*
 * Loads the details of one provider by sending its id with the common parameters to the detail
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

public class ProviderDetail extends SessionNetTask {
    private final String path = "/provider/detail";

    public ProviderDetail(Context context) {
        super(context);
    }

    public void getProviderDetail(ObjectCallback getJSONObjectCallback, String providerId) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The key is providerId, the same key that AreaOpenCheck, CommentList and
        // FavoriteProviderUpdate use for a provider.
        params.add(new NameValuePair("providerId", providerId));
        execute(url, params, null, getJSONObjectCallback);
    }
}
