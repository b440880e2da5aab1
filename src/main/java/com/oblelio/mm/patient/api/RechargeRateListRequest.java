/*
 * Fetches the list of discount rates for recharge amounts from the account endpoint, sending only
 * the common parameters and passing the result to the callback.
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
 * 充值金额的各种优惠折扣列表
 */
public class RechargeRateListRequest extends SessionNetTask {

    public RechargeRateListRequest(Context context) {
        super(context);
    }

    private final String path = "/account/rechargeRateList";//充值金额的各种优惠折扣列表

    public void request(ObjectCallback mCallback) {
        // The base URL comes from ServerConfig on every call, while the path itself is fixed per
        // instance.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }
}
