/*
 * Fetches the summary of the user's health card from the brief endpoint, sending just the common
 * parameters, and routes the reply to the callback.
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
 * 健康卡简要信息
 */
public class HealthCardBriefRequest extends SessionNetTask {

    public HealthCardBriefRequest(Context context) {
        super(context);
    }

    private final String path = "/healthcard/brief";//健康卡简要信息

    public void request(ObjectCallback mCallback) {
        // Unlike the detail request, no card id is sent; only the common parameters go with this
        // call.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }
}
