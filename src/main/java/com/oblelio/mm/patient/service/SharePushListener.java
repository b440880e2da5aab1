/*
 * Handles the share-reward result for SharePushService. Success blanks clientConfig's commentOrder
 * and stops the service, -1 retries through sharePush, and 1 goes to clearLocalData.
 */
package com.oblelio.mm.patient.service;

import com.oblelio.mm.common.callback.ObjectCallback;

class SharePushListener implements ObjectCallback {
	final SharePushService service;

	SharePushListener(SharePushService service) {
		this.service = service;
	}

	@Override
	public void onResult(int statusCode, final Object response) {
		switch (statusCode) {
		case 0:
			// Blanking commentOrder means the next run sends an empty value.
			service.editor.putString("commentOrder", "");
			service.editor.commit();
			service.stopSelf();
			break;
		case -1:
			if (service.retryCount > 5) {
				service.stopSelf();
			} else {
				service.retryCount++;
				service.sharePush();
			}
			break;
		case 1:
			service.clearLocalData();
			break;
		}
	}
}
