/*
 * Sends a recharge card code to the account card endpoint as parameter s, on top of the shared
 * common parameters, and hands the response to the caller's callback.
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
 * 充值卡激活
 */
public class AccountCardRequest extends SessionNetTask {

    public AccountCardRequest(Context context) {
        super(context);
    }

    private final String path = "/account/card";//充值卡激活

    /**
     * params
     * s:String       //充值码
     */
    public void request(ObjectCallback mCallback, String card) {
        // The path is appended to the base URL with nothing added between them, so its leading
        // slash is the separator.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("s", card));
        execute(connUrl, params, null, mCallback);

    }
}
