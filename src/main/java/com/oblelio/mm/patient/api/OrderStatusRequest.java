/*
 * Queries the current status of one order by sending its order number, with the common parameters,
 * to the order status endpoint; the callback receives the reply.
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
 * 查询订单状态
 */
public class OrderStatusRequest extends SessionNetTask {

    public OrderStatusRequest(Context context) {
        super(context);
    }

    private final String path = "/order/status";//订单状态

    /**
     * params
     * orderNum:String      //订单号
     */
    public void request(ObjectCallback mCallback, String orderNum) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The order number goes out unvalidated, exactly as passed in.
        params.add(new NameValuePair("orderNum", orderNum));
        execute(connUrl, params, null, mCallback);

    }
}
