/*
 * Handles the register result for RegisterPushService. Success copies deviceToken into pushToken,
 * -1 retries through registerPush, and 1 goes to clearLocalData.
 */
package com.oblelio.mm.patient.service;

import com.oblelio.mm.common.callback.ObjectCallback;

class RegisterPushListener implements ObjectCallback {
	final RegisterPushService service;

	RegisterPushListener(RegisterPushService service) {
		this.service = service;
	}

	@Override
	public void onResult(int statusCode, final Object response) {
		switch (statusCode) {
		case 0:
			// pushToken therefore holds the device token last registered, which CancelPushService
			// checks before it unregisters.
			service.editor.putString("pushToken", service.deviceToken);
			service.editor.commit();
			service.stopSelf();
			break;
		case -1:
			if (service.retryCount > 5) {
				service.stopSelf();
			} else {
				service.retryCount++;
				service.registerPush();
			}
			break;
		case 1:
			service.clearLocalData();
			break;
		}
	}
}
