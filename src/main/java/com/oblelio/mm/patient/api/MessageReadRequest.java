/*
 * Marks one message as read by sending its messageId, with the common parameters, to the user-read
 * endpoint; the response goes to the callback.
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
 * 读取一条消息
 */
public class MessageReadRequest extends SessionNetTask {

    public MessageReadRequest(Context context) {
        super(context);
    }

    private final String path = "/message/userRead";//读取一条消息

    /**
     * params
     * messageId:String        //消息Id
     */
    public void request(ObjectCallback mCallback, String messageId) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The id is passed through untouched; no null or empty check is done here.
        params.add(new NameValuePair("messageId", messageId));
        execute(connUrl, params, null, mCallback);

    }
}
