/*
 * Confirms the crop: it shows a waiting dialog, then runs ClipHeadPicRunnable on a new thread so
 * the bitmap work and file writes stay off the UI thread.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class ClipHeadPicClickListener implements ClickListener {
	final ClipHeadPicActivity activity;

	ClipHeadPicClickListener(ClipHeadPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showWaitingDialog(false, "");
		new Thread(new ClipHeadPicRunnable(this)).start();
	}
}
