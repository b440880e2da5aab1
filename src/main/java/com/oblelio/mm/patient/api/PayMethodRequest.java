/*
 * Sets the payment method for an order by sending orderNum and payMethod, plus the common
 * parameters, to the pay method endpoint; the callback gets the answer.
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
 * 设置orderNum的支付方式
 */
public class PayMethodRequest extends SessionNetTask {

    public PayMethodRequest(Context context) {
        super(context);
    }

    private final String path = "/pay/method";//设置支付方式

    /**
     * params
     * orderNum:String  //订单编号
     * payMethod:String   //支付方式
     */
    public void request(ObjectCallback mCallback, String orderNum, String payMethod) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("orderNum", orderNum));
        // Uses the same two parameter names as the pay notify request but a different endpoint;
        // payMethod is not checked here.
        params.add(new NameValuePair("payMethod", payMethod));
        execute(connUrl, params, null, mCallback);

    }
}
