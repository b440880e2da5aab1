/*
 * Handles the unregister result for CancelPushService. Success clears pushToken and stops the
 * service, -1 retries through cancelPush, and 1 hands off to clearLocalData.
 */
package com.oblelio.mm.patient.service;

import com.oblelio.mm.common.callback.ObjectCallback;

class CancelPushListener implements ObjectCallback {
	final CancelPushService service;

	CancelPushListener(CancelPushService service) {
		this.service = service;
	}

	@Override
	public void onResult(int statusCode, final Object response) {
		switch (statusCode) {
		case 0:
			service.editor.putString("pushToken", "");
			service.editor.commit();
			service.stopSelf();
			break;
		case -1:
			// retryCount starts at 0 and grows before each retry, so six retries follow the first
			// try before the service stops.
			if (service.retryCount > 5) {
				service.stopSelf();
			} else {
				service.retryCount++;
				service.cancelPush();
			}
			break;
		case 1:
			service.clearLocalData();
			break;
		}
	}
}
