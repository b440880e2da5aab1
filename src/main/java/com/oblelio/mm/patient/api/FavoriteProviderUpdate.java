/*
 * Adds a provider to favorites or removes it, using a single method. The boolean picks the add or
 * remove path, and the provider id is sent in both cases.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class FavoriteProviderUpdate extends SessionNetTask {
    private final String addPath = "/provider/addFavorite";
    private final String removePath = "/provider/removeFavorite";

    public FavoriteProviderUpdate(Context context) {
        super(context);
    }

    public void updateFavoriteProvider(ObjectCallback getJSONObjectCallback, Boolean isFavorite, String providerId) {
        // isFavorite is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        // true selects addPath and false selects removePath.
        String url = (isFavorite ? ServerConfig.getBaseUrlCopy() + addPath : ServerConfig.getBaseUrlCopy() + removePath);
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("providerId", providerId));
        execute(url, params, null, getJSONObjectCallback);
    }
}
