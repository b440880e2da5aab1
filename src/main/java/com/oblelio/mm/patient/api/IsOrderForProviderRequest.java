package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.http.SessionNetTask;

/**
 * 查询服务老师是否有订单
 */
public class IsOrderForProviderRequest extends SessionNetTask {

    /**
     * Holds only the endpoint path; this class defines no request method of its own.
     */
    public IsOrderForProviderRequest(Context context) {
        super(context);
    }

    private final String path = "/serving/isOrderForProvider";//查询服务老师是否有订单
}
