package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;

class OrderRetryCallback implements ObjectCallback{

	final EasyOrderSuccActivity activity;
	
	OrderRetryCallback(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	/**
	 * The waiting dialog closes for every code. Success (a time card paid the order) shows the
	 * pay-success screen. On -1, obj must be an
	 * ApiException, and its message is shown.
	 */
	@Override
	public void onResult(int code, Object obj) {
	
		// 取消等待框
		activity.dismissWaitingDialog();
		switch( code ) {
			// 成功
			case 0:
				activity.goPaySucc();
				break;
			// 未登录
			case 1:
				activity.handleInvalidUser();
				break;
			// 失败
			case -1:{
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
