/*
 * Saves the server's version information into the single row kept by VersionManager. It reads the
 * current row first, creates a new VersionInfo if none exists, fills it from the "data" object,
 * and then inserts or updates depending on whether a row was found.
 */
package com.oblelio.mm.patient.parse;

import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser {
    private static VersionParser instance = null;

    public static synchronized VersionParser getInstance() {
        if (instance == null) {
            instance = new VersionParser();
        }

        return instance;
    }

    public void saveVersionInfo(String jsonData) throws JSONException {
        // Queried before parsing, so the isNew flag reflects whether a row existed when the call
        // started.
        VersionInfo info = VersionManager.getInstance().queryVersion();
        // 如果不存在，新建一个
        boolean isNew = false;
        if (info == null) {
            info = new VersionInfo();
            isNew = true;
        }

        // 将Json字符串转换成对象
        JSONObject jsonObject = new JSONObject(jsonData).optJSONObject("data");
        info.setVersionCode(jsonObject.getInt("appSerial"));
        info.setVersionName(jsonObject.getString("appVersion"));
        // appFile supplies both the size field and the URL field, so they hold the same string.
        info.setVersionSize(jsonObject.getString("appFile"));
        info.setVersionUrl(jsonObject.getString("appFile"));
        info.setVersionText(jsonObject.getString("stage"));
        info.setVersionForce(jsonObject.getString("forceUpdate"));

        // 保存服务器版本数据
        if (isNew) {
            VersionManager.getInstance().insertVersion(info);
        } else {
            VersionManager.getInstance().updateVersion(info);
        }
    }
}
