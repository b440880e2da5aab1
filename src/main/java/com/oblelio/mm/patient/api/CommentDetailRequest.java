/*
 * Loads the review attached to one item by sending its cureItemId, with the common parameters, to
 * the comment-by-item endpoint; the callback gets the response.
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
 * 获取某事件的评论
 */
public class CommentDetailRequest extends SessionNetTask {

    public CommentDetailRequest(Context context) {
        super(context);
    }

    private final String path = "/comment/detailByCureitem";//获取某事件的评论

    /**
     * params
     * cureItemId:String      //事件编号
     */
    public void request(ObjectCallback mCallback, String cureItemId) {
        // Concatenation adds no separator, so the path's leading slash is what joins it to the
        // base URL.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("cureItemId", cureItemId));
        execute(connUrl, params, null, mCallback);

    }
}
