/*
 * Requests one page of recharge records: common parameters plus currentPage and pageSize go to the
 * record endpoint, and the result goes to the callback.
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
 * 充值记录列表
 */
public class AccountRecordRequest extends SessionNetTask {

    public AccountRecordRequest(Context context) {
        super(context);
    }

    private final String path = "/account/record";//充值记录

    /**
     * params
     * currentPage:String       //当前页
     * pageSize:String          //每页数量
     */
    public void request(ObjectCallback mCallback, int currentPage, int pageSize) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // Integers become decimal text by concatenation, e.g. page 2 gives "2"; no range check is
        // done, so 0 or negative values go out as given.
        params.add(new NameValuePair("currentPage", "" + currentPage));
        params.add(new NameValuePair("pageSize", "" + pageSize));
        execute(connUrl, params, null, mCallback);

    }
}
