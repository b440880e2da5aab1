/*
 * Stores a logged-in user from the server's "data" object. The login name and the sid go into the
 * private preferences file "<package>.config" under "mobile" and "verCode", and the full profile
 * goes to UserManager. All fields are read before anything is written, so a missing field throws
 * before any preference or database write.
 */
package com.oblelio.mm.patient.parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web服务器返回Json字符串转换成用户资料
 */
public class UserParser {
    private static UserParser instance = null;
    public static synchronized UserParser getInstance() {
        if(instance == null) {
            instance = new UserParser();
        }
        
        return instance;
    }
    
    /**
     * username comes from the caller and not from the JSON; it is stored both as "mobile" and in
     * the user row.
     */
    public void saveUserInfo(Context context,String userJson,String username) throws JSONException {
        JSONObject jsonObject = new JSONObject(userJson);
        jsonObject=jsonObject.getJSONObject("data");
        String userId = jsonObject.getString("id");
        String nickName = jsonObject.getString("nickName");
        String avatar = jsonObject.getString("avatar");
        // getLong throws if balance is missing or cannot be converted to a number.
        long balance = jsonObject.getLong("balance");
        String sid = jsonObject.getString("sid");
        
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName()
                + ".config", 
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
        // 登录帐号
        editor.putString("mobile", username);
            String identityVersion = sid;
        // 保存验证码
        editor.putString("verCode", identityVersion);
        // commit writes synchronously, so the values are on disk before the user row is saved.
        editor.commit();
        
        // 保存数据到数据库
        UserManager.getInstance().saveUser(userId, nickName, username, avatar, "1", sid, balance);
    }
}
