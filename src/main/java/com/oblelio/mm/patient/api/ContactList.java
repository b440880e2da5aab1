/*
 * Lists contacts, sending nothing but the common parameters. The inherited execute posts them and
 * reports the result through the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ContactList extends SessionNetTask {
    private final String path = "/contact/list";

    public ContactList(Context context) {
        super(context);
    }

    public void listContacts(ObjectCallback getJSONObjectCallback) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The file slot is null; only IconUpload fills it.
        execute(url, params, null, getJSONObjectCallback);
    }
}
