/*
 * Handles the reply to a request made for ClipHeadPicActivity, reading and writing that activity's
 * fields directly. On code 0 it records the uploaded path on the cached user, writes the cropped
 * bitmap to its final file, deletes the temporary files and returns the bitmap to the caller as
 * JPEG bytes. Code -1 shows the ApiException message, and code 1 hands over to handleInvalidUser.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.data.UserManager;

import java.io.ByteArrayOutputStream;

class ClipHeadSaveCallback implements ObjectCallback {
    final ClipHeadPicActivity activity;

    ClipHeadSaveCallback(ClipHeadPicActivity target) {
        activity = target;
    }

    @Override
    public void onResult(int code, Object rs) {
        // The dialog is dismissed before the switch, so it closes for every code, including codes
        // that no case handles.
        activity.dismissWaitingDialog();
        switch (code) {
            case 0:
                // tempPath is the path that ClipHeadUploadCallback took from the upload response,
                // so it must already be set when this runs.
                activity.extractedUser.setHeaderPic(activity.tempPath);
                UserManager.getInstance().updateUser(activity.extractedUser);

                // The bitmap is saved to headPath before the temporary files are deleted, so a
                // copy of the image stays on disk.
                FileUtils.saveBitmap(activity.bitmap, activity.headPath);
                FileUtils.deleteFile(activity.headTempPath);
                FileUtils.deleteFile(activity.headTempJpgPath);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting, and the whole byte array goes into the
                // result Intent under the key bitmap.
                activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bs = baos.toByteArray();

                Intent intent = new Intent();
                intent.putExtra("bitmap", bs);
                activity.finishWithResult(Activity.RESULT_OK, intent);
                break;
            case -1:
                ApiException ae = (ApiException) rs;
                activity.showToast(ae.getErrorMessage(activity));
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
