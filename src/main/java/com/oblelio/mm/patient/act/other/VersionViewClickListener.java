/*
 * Update dialog buttons: update installs from apkPath when the file exists, and otherwise sets
 * state 2 and refreshes the view.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;

class VersionViewClickListener extends DebouncedClickListener {
	final VersionActivity activity;
	VersionViewClickListener(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.updateBtn:
			if (!FileUtils.fileExists(activity.apkPath)) {
				// State 2 is the value the cancel branch checks before stopping a running
				// download.
				activity.state = 2;
				activity.refreshView();
			} else {
				activity.installOrDownload();
			}
			break;
		case R.id.cancelBtn:
			if (activity.state == 2) {
				// Setting downloading to true ends the loop in VersionDownloadThread after its
				// current read.
				activity.downloading = true;
			}
			activity.cleanupAndExit();
			break;
		}
	}
}
