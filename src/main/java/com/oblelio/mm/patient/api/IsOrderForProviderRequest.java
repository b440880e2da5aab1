/*
 * Asks the serving endpoint about a given provider's orders by sending providerId with the common
 * parameters, and gives the reply to the callback. The entry method is named isOrderForProvider
 * rather than request.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

/**
 * 查询服务老师是否有订单
 */
public class IsOrderForProviderRequest extends SessionNetTask {

    public IsOrderForProviderRequest(Context context) {
        super(context);
    }

    private final String path = "/serving/isOrderForProvider";//查询服务老师是否有订单

    /**
     * params
     * providerId:String      //服务人ID
     * The answer's "data" is a boolean: whether the provider takes orders.
     */
    public void isOrderForProvider(ObjectCallback mCallback, String providerId) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // providerId goes out as given, with no null or empty check.
        params.add(new NameValuePair("providerId", providerId));
        execute(connUrl, params, null, mCallback);
    }
}
