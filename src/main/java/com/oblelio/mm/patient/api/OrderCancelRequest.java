/*
 * Cancels an order by sending its order number, with the common parameters, to the cancel
 * endpoint; the outcome is reported through the callback.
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
 * 取消订单
 */
public class OrderCancelRequest extends SessionNetTask {

    public OrderCancelRequest(Context context) {
        super(context);
    }

    private final String path = "/order/cancel";//取消订单

    /**
     * params
     * orderNum:String      //订单号
     */
    public void request(ObjectCallback mCallback, String orderNum) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // orderNum is forwarded as given; a null or empty value is not caught here.
        params.add(new NameValuePair("orderNum", orderNum));
        execute(connUrl, params, null, mCallback);

    }
}
