/*
 * Pays an order with a timecard. The order number, timecard id, amount and service id are added to
 * the common parameters and posted to the timecard pay endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class TimecardPayment extends SessionNetTask {
    private final String path = "/pay/timecard";

    public TimecardPayment(Context context) {
        super(context);
    }

    public void payTimecard(ObjectCallback getJSONObjectCallback, String orderNum, String timecardId, String amount, String serviceId) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("orderNum", orderNum));
        params.add(new NameValuePair("timecardId", timecardId));
        // amount is a string here, unlike the long that RechargeRequest takes, so it is sent
        // exactly as the caller formatted it.
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("serviceId", serviceId));
        execute(url, params, null, getJSONObjectCallback);
    }
}
