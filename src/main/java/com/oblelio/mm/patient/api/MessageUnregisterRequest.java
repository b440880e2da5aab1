/*
 * Unregisters this device from push messages: the common parameters and the fixed device type
 * Android go to the user-unregister endpoint, and the callback gets the reply.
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
 * 登出推送
 */
public class MessageUnregisterRequest extends SessionNetTask {

    public MessageUnregisterRequest(Context context) {
        super(context);
    }

    private final String path = "/message/userUnregister";//登出推送

    /**
     * params
     * deviceType:String   //终端类型 Android
     */
    public void request(ObjectCallback mCallback) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // Uses the same deviceType value as the register request, so both calls describe the
        // device the same way.
        params.add(new NameValuePair("deviceType", "Android"));
        execute(connUrl, params, null, mCallback);

    }
}
