/*
 * Queries the schedule of one second-level service from today onward for a given area, booking
 * duration and provider. It adds those four values to the common parameters and sends them to the
 * schedule endpoint, and the callback receives the reply.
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
 * 查询二级服务从今天起 areaserviceschedulefromtoday
 *
 */
public class ServiceScheduleRequest extends SessionNetTask {

    public ServiceScheduleRequest(Context context) {
        super(context);
    }

    private final String path = "/schedule/areaserviceschedulefromtoday";//查询二级服务从今天起

    /**
     * params
     * serviceId:String           //服务Id
     * areaCode:String            //区域Id
     * duration:String            //预约时长
     * providerId:String          //服务人员Id
     */
    public void request(ObjectCallback mCallback, String serviceId, String areaCode, String duration, String providerId) {
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // All four are strings sent exactly as given; no parsing, defaulting or empty check is
        // applied, so a null providerId is passed to NameValuePair as null.
        params.add(new NameValuePair("serviceId", serviceId));
        params.add(new NameValuePair("areaCode", areaCode));
        params.add(new NameValuePair("duration", duration));
        params.add(new NameValuePair("providerId", providerId));

        execute(connUrl, params, null, mCallback);

    }
}
