/*
 * Submits the user's feedback text to the add-advise endpoint as the content parameter, alongside
 * the common parameters, and delivers the outcome to the callback.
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
 * 意见建议接口
 */
public class AdviseRequest extends SessionNetTask {

    public AdviseRequest(Context context) {
        super(context);
    }

    private final String path = "/more/addAdvise";//新增意见建议

    /**
     * params
     * content:String     //提交内容
     */
    public void request(ObjectCallback mCallback, String content) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The content is sent as given; no emptiness or length check happens here.
        params.add(new NameValuePair("content", content));
        execute(connUrl, params, null, mCallback);

    }
}
