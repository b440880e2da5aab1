/*
 * Removes one contact, identified by its id, by sending that id with the common parameters to the
 * remove endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ContactRemove extends SessionNetTask {
    private final String path = "/contact/remove";

    public ContactRemove(Context context) {
        super(context);
    }

    public void removeContact(ObjectCallback getJSONObjectCallback, String id) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // No check is made on the id, so a null or empty id is still added as a pair.
        params.add(new NameValuePair("id", id));
        execute(url, params, null, getJSONObjectCallback);
    }
}
