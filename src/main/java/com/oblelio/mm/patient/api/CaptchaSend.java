/*
 * Posts a mobile number to the captcha send endpoint on top of the common parameters, and the
 * inherited execute hands the server's answer to the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class CaptchaSend extends SessionNetTask {
    private final String path = "/captcha/send";

    public CaptchaSend(Context context) {
        super(context);
    }

    public void sendCaptcha(ObjectCallback getJSONObjectCallback, String mobile) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The number is sent exactly as given under the key mobile, with no format check here.
        params.add(new NameValuePair("mobile", mobile));
        execute(url, params, null, getJSONObjectCallback);
    }
}
