/*
 * Lists service areas below a parent by sending the given code as parentCode with the common
 * parameters.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ServiceAreaList extends SessionNetTask {
    private final String path = "/area/serviceAreas";

    public ServiceAreaList(Context context) {
        super(context);
    }

    public void listServiceAreas(ObjectCallback getJSONObjectCallback, String code) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The method argument is named code but is sent under the key parentCode; renaming the
        // argument does not change the key.
        params.add(new NameValuePair("parentCode", code));
        execute(url, params, null, getJSONObjectCallback);
    }
}
