/*
 * Handles the current-app query result for CheckVersionService. On success the response text is
 * saved through VersionParser, the stored version is read back, and clientConfig's versionRedView
 * is set from hasNewVersion. A JSON parse error is printed and the service simply stops. -1
 * retries through checkVersion up to six times, and 1 goes to clearLocalData.
 */
package com.oblelio.mm.patient.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;
import com.oblelio.mm.patient.parse.VersionParser;

import org.json.JSONException;

class CheckVersionListener implements ObjectCallback {
	final CheckVersionService service;

	CheckVersionListener(CheckVersionService service) {
		this.service = service;
	}

	@Override
	public void onResult(int statusCode, final Object response) {
		switch (statusCode) {
		case 0:
			try {
				VersionParser.getInstance().saveVersionInfo(response.toString());
				// queryVersion runs after saveVersionInfo, so it reads the info that was just
				// stored.
				VersionInfo versionInfo = VersionManager.getInstance().queryVersion();
				SharedPreferences prefs = service.getSharedPreferences("clientConfig", Context.MODE_PRIVATE);
				Editor editor = prefs.edit();
				editor.putBoolean("versionRedView", versionInfo.hasNewVersion(service));
				editor.commit();
				service.stopSelf();
			} catch (JSONException e) {
				e.printStackTrace();
				service.stopSelf();
			}
			break;
		case -1:
			if (service.retryCount > 5) {
				service.stopSelf();
			} else {
				service.retryCount++;
				service.checkVersion();
			}
			break;
		case 1:
			service.clearLocalData();
			break;
		}
	}
}
