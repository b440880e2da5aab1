/*
 * Loads the easy-buy configuration. On success the raw body is stored in configJson, then
 * parseConfig and bindServices run in that order. An error becomes a toast, code 1 goes to
 * invalid-user handling, and the waiting dialog closes first in all cases.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class EasyResultHandler implements ObjectCallback {

	final EasyMainActivity activity;

	EasyResultHandler(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		activity.dismissWaitingDialog();
		switch (resultCode) {
		case 0:
			activity.configJson = data.toString();
			activity.parseConfig();
			activity.bindServices();
			break;
		case -1:
			ApiException exp = (ApiException) data;
			activity.showToast(exp.getErrorMessage(activity));
			break;
		case 1:
			activity.handleInvalidUser();
			break;
		default:
			break;
		}
	}
}
