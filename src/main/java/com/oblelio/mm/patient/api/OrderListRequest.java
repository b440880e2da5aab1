/*
 * Loads one page of the user's orders for a given status: status, currentPage and pageSize are
 * appended to the common parameters and sent to the order list endpoint, and the page comes back
 * through the callback.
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
 * 订单列表接口
 */
public class OrderListRequest extends SessionNetTask {

    public OrderListRequest(Context context) {
        super(context);
    }

    private final String path = "/order/list";//订单列表

    /**
     * params
     * status:String      //订单状态
     * currentPage:String       //当前页
     * pageSize:String          //每页数量
     */
    public void request(ObjectCallback mCallback, int status, int currentPage, int pageSize) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // All three ints become decimal text, e.g. status 2, page 1 and size 10 give "2", "1" and
        // "10"; no mapping or range check of status happens here.
        params.add(new NameValuePair("status", "" + status));
        params.add(new NameValuePair("currentPage", "" + currentPage));
        params.add(new NameValuePair("pageSize", "" + pageSize));
        execute(connUrl, params, null, mCallback);

    }
}
