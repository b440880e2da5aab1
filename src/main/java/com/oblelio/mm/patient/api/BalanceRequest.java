/*
 * Asks the account balance endpoint for the current balance, sending only the common parameters
 * built from the task's context; the callback receives the result.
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
 * 获取账户余额接口
 */
public class BalanceRequest extends SessionNetTask {

    public BalanceRequest(Context context) {
        super(context);
    }

    private final String path = "/account/balance";//获取账户余额

    public void request(ObjectCallback mCallback) {
        // The base URL is read on every call, so a change in what ServerConfig returns applies to
        // the next request.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }
}
