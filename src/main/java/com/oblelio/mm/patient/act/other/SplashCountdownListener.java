/*
 * Acts when the splash countdown ends; ticks are ignored.
 */
package com.oblelio.mm.patient.act.other;

import android.content.SharedPreferences;

import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.FileUtils;

class SplashCountdownListener implements CountdownListener {
	final SplashActivity activity;

	SplashCountdownListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		// With showAdvert set, it goes to openForceUpdate and skips the preference write below.
		if (activity.showAdvert) {
			activity.openForceUpdate();
		} else {
			if (!activity.advertReady) {
				// When the advert is not ready, the cache file named after the app in the cache
				// dir is removed if present.
				String cacheFile = FileUtils.getCacheDir(activity) + "/" + AppUtils.getAppName(activity);
				if (FileUtils.fileExists(cacheFile)) {
					FileUtils.deleteFile(cacheFile);
				}
			}
			SharedPreferences.Editor editor = activity.getClientConfig().edit();
			// advertReady is saved under versionRedView before the next screen opens; commit
			// writes synchronously.
			editor.putBoolean("versionRedView", activity.advertReady);
			editor.commit();

			activity.openNextScreen();
		}
	}
}
