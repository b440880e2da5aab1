/*
 * Updates the user's nickname and avatar by posting both with the common parameters to the alter
 * endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class UserUpdate extends SessionNetTask {
    private final String path = "/user/alter";

    public UserUpdate(Context context) {
        super(context);
    }

    public void alterUser(ObjectCallback getJSONObjectCallback, String nickName, String avatar) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("nickName", nickName));
        // avatar goes as a plain string pair; the file argument of execute is null here, as in
        // every task except IconUpload.
        params.add(new NameValuePair("avatar", avatar));
        execute(url, params, null, getJSONObjectCallback);
    }
}
