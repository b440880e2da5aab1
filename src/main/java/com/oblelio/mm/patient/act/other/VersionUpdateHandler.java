/*
 * Main-thread side of VersionDownloadThread: 4097 copies retryCount into progressBar, 4098 calls
 * installOrDownload, and other codes are ignored.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Handler;
import android.os.Message;

class VersionUpdateHandler extends Handler {
	final VersionActivity activity;
	VersionUpdateHandler(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载进度
		case 4097:
			activity.progressBar.setProgress(activity.retryCount);
			break;
		// 下载完成
		case 4098:
			activity.installOrDownload();
			break;
		}
	}
}
