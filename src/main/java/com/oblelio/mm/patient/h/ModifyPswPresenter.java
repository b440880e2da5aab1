/*
 * Builds and sends the two password requests. Each method starts from the shared common parameters
 * and adds its own fields. It then passes them, with the server's base URL plus its path, to the
 * inherited execute, which reports back through the caller's callback.
 */
package com.oblelio.mm.patient.h;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

/**
 * Password requests: change the logged-in user's password (the server checks the old one), or set
 * a forgotten one with the SMS code that /captcha/send issued to the mobile.
 */
public class ModifyPswPresenter extends SessionNetTask {
    private final String modifyPath = "/user/alterPassword";
    private final String resetPath = "/user/resetPassword";

    public ModifyPswPresenter(Context context) {
        super(context);
    }

    /**
     * Sends both passwords exactly as given. No check on them is made on this side.
     */
    public void modifyPsw(ObjectCallback callback, String oldPsw, String newPsw) {
        String url = ServerConfig.getBaseUrlCopy() + modifyPath;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("oldPassword", oldPsw));
        params.add(new NameValuePair("newPassword", newPsw));
        execute(url, params, null, callback);
    }

    /**
     * SetPasswordFragment calls this with its arguments' number and code and the password the user
     * typed twice. The three values travel as the fields mobile, captcha and password.
     */
    public void resetPsw(ObjectCallback callback, String mobile, String captcha, String newPsw) {
        String url = ServerConfig.getBaseUrlCopy() + resetPath;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("captcha", captcha));
        params.add(new NameValuePair("password", newPsw));
        execute(url, params, null, callback);
    }
}
