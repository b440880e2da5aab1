/*
 * Registers this device for push messages by sending the fixed device type Android, plus the
 * common parameters, to the user-register endpoint and delivering the reply to the callback.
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
 * 消息推送注册
 */
public class MessageRegisterRequest extends SessionNetTask {

    public MessageRegisterRequest(Context context) {
        super(context);
    }

    private final String path = "/message/userRegister";//消息推送注册

    /**
     * params
     * deviceType:String   //终端类型 Android
     */
    public void request(ObjectCallback mCallback) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // deviceType is hard-coded, so this client always reports itself as Android and the caller
        // supplies no device data.
        params.add(new NameValuePair("deviceType", "Android"));
        execute(connUrl, params, null, mCallback);

    }
}
