/*
 * Closes the waiting dialog, then on success hands the raw JSON text to openCommentFromJson. Code
 * 1 goes to handleInvalidUser, and -1 finishes the activity with result -1 and no data.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;

class OrderSuccResultCallback implements ObjectCallback{

	final EasyOrderSuccActivity activity;
	
	OrderSuccResultCallback(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(int code, Object obj) {
		// 等待框消失
		activity.dismissWaitingDialog();
		switch (code) {
			// 成功
			case 0: {
				activity.openCommentFromJson(obj.toString());
			}
				break;
			case 1: {
				// 未登录
				activity.handleInvalidUser();
			}
				break;
			case -1:
				// 返回结果
				activity.finishWithResult( -1, null );
				break;
			default:
				break;

		}
		
	}

}
