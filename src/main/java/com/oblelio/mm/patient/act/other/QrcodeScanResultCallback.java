/*
 * Parses the scanned provider detail into activity.doctor, then branches on actId: the value "nil"
 * continues to goCreateOrder, and any other value goes to goSinceActive.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONException;

class QrcodeScanResultCallback implements com.oblelio.mm.common.callback.ObjectCallback {
	final QrcodeScanActivity activity;

	QrcodeScanResultCallback(QrcodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			try {
				activity.doctor = ProviderParser.getInstance().parseProviderDetail(activity, object.toString(), "list");
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissWaitingDialog();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		case -1:
			activity.dismissWaitingDialog();
			ApiException exception = (ApiException) object;
			activity.showToast(exception.getErrorMessage(activity));
			// The -1 code finishes the screen, yet the actId branch below still runs afterwards.
			activity.finishCanceled();
			break;
		default:
			break;
		}
		// Runs for every code; after a JSON error the assignment above never happened, so doctor
		// keeps its earlier value.
		if ("nil".equals(activity.actId)) {
			activity.goCreateOrder();
		} else {
			activity.goSinceActive();
		}
	}

}
