package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;

/**
 * The update screen for a version the server requires: the version screen with no cancel button.
 * Its callers (splash, home, more) finish behind it, so leaving it leaves the app.
 */
public class ForceUpdateActivity extends VersionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.cancelBtn).setVisibility(View.GONE);
		findViewById(R.id.updateBtn).setOnClickListener(new ForceUpdateClickListener(this));
	}

	/** Downloads the offered version, or installs it when it is already here. */
	void startUpdate() {
		if (!FileUtils.fileExists(apkPath)) {
			state = 2;
			refreshView();
		} else {
			installOrDownload();
		}
	}
}
