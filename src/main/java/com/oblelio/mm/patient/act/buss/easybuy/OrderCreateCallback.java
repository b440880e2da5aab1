/*
 * Handles the response that returns an order's number, price and service name. On success it
 * stores these from the data object, works out how far the balance falls short, and starts
 * payment. A failure shows the error as a toast, and code 1 goes to handleInvalidUser.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class OrderCreateCallback implements ObjectCallback{

	final EasyOrderSuccActivity activity;
	
	OrderCreateCallback(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(int code, Object obj) {
		// 等待框消失
		activity.dismissWaitingDialog();

		switch (code) {

		case -1: {// 失败
			ApiException exception=(ApiException)obj;
			// 提示出错信息
			activity.showToast( exception.getErrorMessage(activity) );
		}
			break;
		
		case 0: // 成功
			
			try {

				// 解析json串
				JSONObject json = new JSONObject(obj.toString()).getJSONObject("data");
				
				//提交成功以后更新服务编号
				activity.orderNum = json.getString("orderNum");
			 	activity.payAmount = json.getInt("totalPrice");
		 		// The shortfall is price minus balance and is never negative: price 100 with
		 		// balance 30 gives 70, and balance 150 gives 0.
		 		activity.moreAmount = activity.payAmount > activity.balance ? activity.payAmount - activity.balance : 0;
		 		activity.payName = json.getString("servName");
		 	 	activity.goPay();
				
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showToastRes(R.string.msg_system_error);
			}
			
			break;

		case 1:// 未登录
			
			activity.handleInvalidUser();

			break;

		default:
			break;
		}
		
	}

}
