/*
 * Asks whether a preorder can be placed, sending only the common parameters to the canplace
 * endpoint and returning the answer through the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class PreorderPlaceCheck extends SessionNetTask {
    private final String path = "/preorder/canplace";

    public PreorderPlaceCheck(Context context) {
        super(context);
    }

    public void canPlaceOrder(ObjectCallback getJSONObjectCallback) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // No order details are added; the request holds only what buildCommonParams returned.
        execute(url, params, null, getJSONObjectCallback);
    }
}
