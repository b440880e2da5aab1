/*
 * Fetches the list of cities where service is open from the area endpoint, sending only the common
 * parameters and handing the result to the callback.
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
 * 已开通城市接口
 */
public class OpenedCitiesRequest extends SessionNetTask {

    public OpenedCitiesRequest(Context context) {
        super(context);
    }

    private final String path = "/area/openedCities";//已开通城市

    public void request(ObjectCallback mCallback) {
        // The base URL is read on every call, so it follows any change in ServerConfig between
        // calls.
        String connUrl = ServerConfig.getBaseUrlCopy() + path;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        execute(connUrl, params, null, mCallback);

    }
}
