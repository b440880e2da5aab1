/*
 * Starts a payment for an order, sending the order number and whether to use the balance to the
 * endpoint held in path.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class WechatPay extends SessionNetTask {
    private final String path = "/pay/wechat";

    public WechatPay(Context context) {
        super(context);
    }

    public void payWechat(ObjectCallback getJSONObjectCallback, String orderNum, boolean useBalance) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("orderNum", orderNum));
        // useBalance is sent as "1" for true and "0" for false, the same encoding that ContactAdd
        // uses for isDefault.
        params.add(new NameValuePair("useBalance", (useBalance ? "1" : "0")));
        execute(url, params, null, getJSONObjectCallback);
    }
}
