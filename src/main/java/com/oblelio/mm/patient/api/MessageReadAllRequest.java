/*
 * Marks all of the user's messages as read by calling the read-all endpoint with only the common
 * parameters, then hands the reply to the callback.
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
 * 读取所有消息
 */
public class MessageReadAllRequest extends SessionNetTask {

    public MessageReadAllRequest(Context context) {
        super(context);
    }

    private final String path = "/message/userReadAll";//读取所有消息

    public void request(ObjectCallback mCallback) {
        // No messageId is sent here, in contrast to the single-message read request.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }

}
