/*
 * Worker for the avatar crop, run on the background thread started by ClipHeadPicClickListener. It
 * takes the clipped bitmap, writes it to two temp paths, and also writes a blurred copy. It
 * uploads the JPG path only when all three writes succeed.
 */
package com.oblelio.mm.patient.act.other;

import android.graphics.Bitmap;

import com.oblelio.mm.common.web.BlurUtils;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;

class ClipHeadPicRunnable implements Runnable {
	final ClipHeadPicClickListener clickListener;
	ClipHeadPicRunnable(ClipHeadPicClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		clickListener.activity.bitmap = clickListener.activity.clipLayout.getClippedBitmap();
		
		Bitmap blurBitmap = BlurUtils.blur(clickListener.activity, clickListener.activity.bitmap);
		boolean isSaved = FileUtils.saveBitmap(clickListener.activity.bitmap, clickListener.activity.headTempPath);
		boolean isJpgSaved = FileUtils.saveBitmap(clickListener.activity.bitmap, clickListener.activity.headTempJpgPath);
		boolean isBlurSaved = FileUtils.saveBitmap(blurBitmap, clickListener.activity.headBlurPath);

		// Any failed write shows msg_mine_head_clip_fail and closes the dialog instead of
		// uploading.
		if (isSaved && isJpgSaved && isBlurSaved) {
			// The waiting dialog stays open here, and backListener receives the upload result.
			clickListener.activity.avatarHelper.uploadIcon(clickListener.activity.backListener, clickListener.activity.headTempJpgPath);
		} else {
			clickListener.activity.showToastRes(R.string.msg_mine_head_clip_fail);
			clickListener.activity.dismissWaitingDialog();
		}
	}
}
