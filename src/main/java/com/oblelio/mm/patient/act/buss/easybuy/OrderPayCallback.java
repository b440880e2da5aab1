/*
 * Handles the balance lookup that comes before payment. On success, the integer in data becomes
 * the balance of both the activity and UserManager. The pay-bill request is then sent with
 * createCallback, the order number and the coupon id. The waiting dialog stays up on success
 * because another request follows, and closes on a parse error or a failure.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPayCallback implements ObjectCallback{

	final EasyOrderSuccActivity activity;
	
	OrderPayCallback(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(int code, Object obj) {
		
		switch (code) {

		// 成功
			case 0: {
				try {
					// 解析json串
					JSONObject json = new JSONObject( obj.toString() );

					// 余额
					activity.balance = json.getInt( "data" );
					UserManager.getInstance().updateBalance( activity.balance );

					// 调用支付接口
					activity.payBillRequest.sendPayBill( activity.createCallback, activity.orderNum, activity.couponId );
				} catch (JSONException e) {
					e.printStackTrace();
					activity.showToastRes( R.string.msg_system_error );
					activity.dismissWaitingDialog();
				}
			}
				break;

			// 未登录
			case 1:
				activity.handleInvalidUser();
				break;

			// 失败
			case -1: {
				activity.dismissWaitingDialog();
				ApiException exception=(ApiException)obj;
				// 提示出错信息
				activity.showToast( exception.getErrorMessage(activity) );
			}
				break;

			default:
				break;

		}
		
	}

}
