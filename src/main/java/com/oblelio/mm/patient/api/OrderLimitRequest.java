/*
 * Looks up the ordering limits for one second-level service by sending servId, with the common
 * parameters, to the order limit endpoint; the callback gets the result.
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
 * 查询某个二级服务的报单限制
 */
public class OrderLimitRequest extends SessionNetTask {

    public OrderLimitRequest(Context context) {
        super(context);
    }

    private final String path = "/order/limit";//获取某个二级服务的报单限制

    /**
     * params
     * servId:String      //服务Id
     */
    public void request(ObjectCallback mCallback, String servId) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // servId is passed on as received, without any check.
        params.add(new NameValuePair("servId", servId));
        execute(connUrl, params, null, mCallback);

    }
}
