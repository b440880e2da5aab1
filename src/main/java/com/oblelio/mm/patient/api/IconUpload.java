/*
 * Uploads an icon file. The common parameters go together with the file at the given path, and the
 * overridden method supplies the field name that the base task asks for.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class IconUpload extends SessionNetTask {
    private final String path = "/file/uploadIcon";

    public IconUpload(Context context) {
        super(context);
    }

    public void uploadIcon(ObjectCallback getJSONObjectCallback, String filepath) {
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // This is the only task in this package that passes a file path in the third slot of
        // execute.
        execute(url, params, filepath, getJSONObjectCallback);
    }

    /**
     * Overrides the SessionNetTask method so that it returns the literal "file".
     */
    @Override
    public String getFileFieldName() {
        return "file";
    }
}
