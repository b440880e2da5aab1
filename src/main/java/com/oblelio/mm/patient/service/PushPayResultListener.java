/*
 * Handles the pay-notification result for PushPayResultService. On success the response's data
 * field is read as a long balance and stored through UserManager. The whole orderInfor preferences
 * file is then cleared, so the order is not sent again. -1 retries, and 1 goes to clearLocalData.
 */
package com.oblelio.mm.patient.service;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class PushPayResultListener implements ObjectCallback {
	final PushPayResultService service;

	PushPayResultListener(PushPayResultService service) {
		this.service = service;
	}

	@Override
	public void onResult(int statusCode, final Object response) {
		switch (statusCode) {
		case 0:
			// 支付成功更新余额
			try {
				JSONObject obj = new JSONObject(response.toString());
				long balance = obj.getLong("data");
				UserManager.getInstance().updateBalance(balance);
				
				service.editor.clear();
				service.editor.commit();
			} catch (JSONException e) {
				// On a parse error orderInfor is kept, so a later start of the service resubmits
				// it; the service still stops.
				e.printStackTrace();
			}
			service.stopSelf();
			break;
		case -1:
			if (service.retryCount > 5) {
				service.stopSelf();
			} else {
				service.retryCount++;
				service.submitPayResult();
			}
			break;
		case 1:
			service.clearLocalData();
			break;
		}
	}
}
