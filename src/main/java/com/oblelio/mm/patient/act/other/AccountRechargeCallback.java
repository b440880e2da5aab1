/*
 * Handles the reply of a recharge request for AccountRechargeActivity. It dismisses the waiting
 * dialog first, then code 0 starts WeChat Pay with the reply text, -1 toasts the server's error
 * and 1 handles an invalid user.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;

class AccountRechargeCallback implements ObjectCallback {
	final AccountRechargeActivity activity;

	AccountRechargeCallback(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		activity.dismissWaitingDialog();
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			// A JSONException from startWeChatPay is caught here and ends in a system-error toast,
			// so the screen stays open.
			try {
				activity.startWeChatPay(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		case -1:
			ApiException exception = (ApiException) object;
			activity.showToast(exception.getErrorMessage(activity));
			break;
		default:
			break;
		}
	}

}
