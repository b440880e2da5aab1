/*
 * Discards the crop: it deletes only the file at headTempPath and closes with RESULT_CANCELED.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.view.View;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.listener.ClickListener;

class ClipHeadPicSaveListener implements ClickListener {
	final ClipHeadPicActivity activity;

	ClipHeadPicSaveListener(ClipHeadPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FileUtils.deleteFile(activity.headTempPath);
		activity.finishWithResult(Activity.RESULT_CANCELED, null);
	}
}
