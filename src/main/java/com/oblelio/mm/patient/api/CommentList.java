/*
 * Fetches one page of comments for a provider. The provider id, page number and page size join the
 * common parameters and go to the listByProvider endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class CommentList extends SessionNetTask {
    private final String path = "/comment/listByProvider";

    public CommentList(Context context) {
        super(context);
    }

    public void listComments(ObjectCallback getJSONObjectCallback, String providerId, int currentPage, int pageSize) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("providerId", providerId));
        // The paging ints become decimal strings by concatenation, so currentPage 3 and pageSize
        // 20 are sent as "3" and "20"; no bounds are checked.
        params.add(new NameValuePair("currentPage", currentPage + ""));
        params.add(new NameValuePair("pageSize", pageSize + ""));
        execute(url, params, null, getJSONObjectCallback);
    }
}
