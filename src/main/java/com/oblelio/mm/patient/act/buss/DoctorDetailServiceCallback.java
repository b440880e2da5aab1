/*
 * Handles the service detail reply, closing the waiting dialog first for every code. On success,
 * the service at pendingSelect in serviceAdapter is updated from the reply and the business detail
 * screen opens; a JSON error is only logged, so nothing opens.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.parse.ServiceParser;

import org.json.JSONException;

class DoctorDetailServiceCallback implements ObjectCallback {
	
	final DoctorDetailActivity activity;

	DoctorDetailServiceCallback(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		activity.dismissWaitingDialog();
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case -1:
			ApiException ex = (ApiException)result;
			activity.showToast(ex.getErrorMessage(activity));
			break;
		case 0:
			try {
				PatientInfo business = activity.serviceAdapter.getBussAt(activity.pendingSelect);
				ServiceParser.getInstance().updateService(activity, business, result.toString());
				activity.openBussDetail();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
