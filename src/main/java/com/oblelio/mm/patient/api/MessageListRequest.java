/*
 * Loads one page of the user's messages by adding currentPage and pageSize to the common
 * parameters and sending them to the user-messages endpoint; the callback gets that page.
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
 * 消息列表
 */
public class MessageListRequest extends SessionNetTask {

    public MessageListRequest(Context context) {
        super(context);
    }

    private final String path = "/message/userMessages";//消息列表

    /**
     * params
     * currentPage:String            //当前页
     * pageSize:String         //每页数量
     */
    public void loadPage(ObjectCallback mCallback, int currentPage, int pageSize) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // Page values become decimal text, e.g. currentPage 1 and pageSize 20 give "1" and "20";
        // no range check is done.
        params.add(new NameValuePair("currentPage", "" + currentPage));
        params.add(new NameValuePair("pageSize", "" + pageSize));
        execute(connUrl, params, null, mCallback);

    }
}
