/*
 * Fetches full details for one health card: its id is added to the common parameters and sent to
 * the detail endpoint, with the result delivered to the callback.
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
 * 健康卡详细信息
 */
public class HealthCardDetailRequest extends SessionNetTask {

    public HealthCardDetailRequest(Context context) {
        super(context);
    }

    private final String path = "/healthcard/detail";//健康卡详细信息

    /**
     * params
     * id:String  //健康卡id
     */
    public void request(ObjectCallback mCallback, String id) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The id is passed through untouched; a null or empty id is not rejected here.
        params.add(new NameValuePair("id", id));
        execute(connUrl, params, null, mCallback);

    }
}
