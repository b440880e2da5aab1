/*
 * Receives the created recharge order and hands it to the payment path chosen earlier in
 * payMethodType. It reads name, money and rechargeNumber from the "data" object and stores the
 * number as activity.orderId. It then starts rateAdapter.pay for method 1 or
 * rechargeTask.payWechat for method 2. The branches that end here without a further request
 * dismiss the waiting dialog opened by the click listener.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccountRechargeOrderCallback implements ObjectCallback {
	final AccountRechargeActivity activity;

	AccountRechargeOrderCallback(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		if (activity.isFinishing()) {
			return;
		}
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			try {
				JSONObject objectJson = new JSONObject(object.toString());
				// getJSONObject, getString and getInt throw when a key is missing, which lands in
				// the catch below and reports a system error.
				JSONObject dataJson = objectJson.getJSONObject("data");
				String payContent = dataJson.getString("name");
				int totalFee = dataJson.getInt("money");
				activity.orderId = dataJson.getString("rechargeNumber");
				switch (activity.payMethodType) {
				// Alipay
				case 1:
					activity.dismissWaitingDialog();
					// name is passed as both of the first two arguments.
					activity.rateAdapter.pay(payContent, payContent, totalFee, activity.orderId, "30");
					break;
				// WeChat
				case 2:
					// In the development environment the payment step is skipped and the success
					// screen opens directly.
					if (ServerConfig.isDevEnv()) {
						activity.goToPaySuccess();
						activity.dismissWaitingDialog();
					} else {
						if (activity.wxApi.a()) {
							// The waiting dialog is left open on this path, and rechargeCallback
							// receives the result of payWechat.
							activity.rechargeTask.payWechat(activity.rechargeCallback, activity.orderId, false);
						} else {
							activity.dismissWaitingDialog();
							activity.showToastRes(R.string.msg_pay_wx_no_installed);
						}
					}

					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissWaitingDialog();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		case -1:
			ApiException exception = (ApiException) object;
			activity.dismissWaitingDialog();
			activity.showToast(exception.getErrorMessage(activity));
			break;
		default:
			break;
		}
	}

}
