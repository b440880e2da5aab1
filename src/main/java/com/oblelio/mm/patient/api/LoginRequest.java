/*
 * Logs the user in with a mobile number and a captcha by sending both, plus the common parameters,
 * to the captcha login endpoint and handing the answer to the callback.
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
 * 用户登录接口
 */
public class LoginRequest extends SessionNetTask {

    public LoginRequest(Context context) {
        super(context);
    }

    private final String captchaLoginPath = "/user/CaptchaLogin";//验证码登录
    private final String passwordLoginPath = "/user/passwordlogin";//密码登录

    /**
     * 验证码登录params
     * mobile:String    //登录手机号
     * captcha:String   //验证码
     */
    public void request(ObjectCallback mCallback, String mobile, String captcha) {
        String connUrl = ServerConfig.getBaseUrlCopy() + captchaLoginPath;

        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // This method does no trimming or format check on either value; both are sent exactly as
        // passed in.
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("captcha", captcha));
        execute(connUrl, params, null, mCallback);

    }

}
