/*
 * Fetches how many times the user has cancelled bookings from the preorder cancel-count endpoint,
 * using only the common parameters, and passes the response to the callback.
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
 * 获取用户取消预约次数接口
 */
public class CancelCountRequest extends SessionNetTask {

    public CancelCountRequest(Context context) {
        super(context);
    }

    private final String path = "/preorder/cancelCount";//获取用户取消预约次数

    public void request(ObjectCallback mCallback) {
        // The base URL is looked up at call time, while the path is fixed in a field.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }
}
