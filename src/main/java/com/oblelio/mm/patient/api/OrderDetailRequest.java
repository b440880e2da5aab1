/*
 * Loads the details of one order: its order number is added to the common parameters and sent to
 * the order detail endpoint, with the reply passed to the callback.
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
 * 根据ordernum查看订单详情
 */
public class OrderDetailRequest extends SessionNetTask {

    public OrderDetailRequest(Context context) {
        super(context);
    }

    private final String path = "/order/detail";//订单详情

    /**
     * params
     * orderNum:String      //订单号
     */
    public void request(ObjectCallback mCallback, String orderNum) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The number is sent exactly as received, with no trimming or validation.
        params.add(new NameValuePair("orderNum", orderNum));
        execute(connUrl, params, null, mCallback);

    }
}
