/*
 * Reports a finished payment by sending the order number and payment method, with the common
 * parameters, to the pay notify endpoint; the callback receives the answer.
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
 * 支付完成通知
 */
public class NotifyPayRequest extends SessionNetTask {

    public NotifyPayRequest(Context context) {
        super(context);
    }

    private final String path = "/notify/pay";//支付后通知

    /**
     * params
     * orderNum:String  //订单号
     * payMethod:String   //支付方式
     */
    public void request(ObjectCallback mCallback, String orderNum, String payMethod) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("orderNum", orderNum));
        // payMethod is sent as a raw string; this class neither checks it nor maps it to a fixed
        // set of values.
        params.add(new NameValuePair("payMethod", payMethod));
        execute(connUrl, params, null, mCallback);

    }
}
