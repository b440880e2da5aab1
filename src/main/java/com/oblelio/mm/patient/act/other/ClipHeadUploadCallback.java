/*
 * Handles the response to an avatar upload for ClipHeadPicActivity. On code 0 it parses the
 * response as JSON and keeps its data string in activity.tempPath. If that string is not empty, it
 * sends a user update through avatarUploader.alterUser with the current nickname and that path.
 * JSON failures and code -1 close the waiting dialog, show an error and delete the temporary, JPEG
 * and blur image files.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class ClipHeadUploadCallback implements ObjectCallback {
    final ClipHeadPicActivity activity;

    ClipHeadUploadCallback(ClipHeadPicActivity target) {
        activity = target;
    }

    @Override
    public void onResult(int code, Object rs) {
        switch (code) {
            case 0:
                try {
                    // rs.toString() must be a JSON object with a data field. If the field is
                    // missing, getString throws JSONException and the catch path runs.
                    JSONObject jo = new JSONObject(rs.toString());
                    activity.tempPath = jo.getString("data");
                    if(!StringUtils.isEmpty(activity.tempPath)) {
                        // The waiting dialog stays open here because the follow-up request is
                        // still running.
                        activity.avatarUploader.alterUser(activity.confirmListener,
                                activity.extractedUser.getNickName(), activity.tempPath);
                    } else {
                        // An empty path only shows the generic error and closes the dialog; the
                        // temporary files are left on disk.
                        activity.showToast(activity.getString(R.string.msg_system_error));
                        activity.dismissWaitingDialog();
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    activity.dismissWaitingDialog();
                    activity.showToastRes(R.string.msg_system_error);

                    FileUtils.deleteFile(activity.headTempPath);
                    FileUtils.deleteFile(activity.headTempJpgPath);
                    FileUtils.deleteFile(activity.headBlurPath);
                }
                break;
            case -1:
                activity.dismissWaitingDialog();
                ApiException ae = (ApiException) rs;
                activity.showToast(ae.getErrorMessage(activity));

                FileUtils.deleteFile(activity.headTempPath);
                FileUtils.deleteFile(activity.headTempJpgPath);
                FileUtils.deleteFile(activity.headBlurPath);
                break;
            case 1:
                // Code 1 leaves the dialog open and the files in place while handleInvalidUser
                // takes over.
                activity.handleInvalidUser();
                break;
        }
    }
}
