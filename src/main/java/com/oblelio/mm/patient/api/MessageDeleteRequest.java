/*
 * Deletes one of the user's messages: its messageId is added to the common parameters and sent to
 * the user-delete endpoint, with the response going to the callback.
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
 * 删除消息
 */
public class MessageDeleteRequest extends SessionNetTask {

    public MessageDeleteRequest(Context context) {
        super(context);
    }

    private final String path = "/message/userDelete";//删除消息

    /**
     * params
     * messageId:String        //消息Id
     */
    public void request(ObjectCallback mCallback, String messageId) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The id is forwarded without validation, so a null or empty id reaches NameValuePair
        // unchanged.
        params.add(new NameValuePair("messageId", messageId));
        execute(connUrl, params, null, mCallback);

    }
}
