/*
 * Confirms a cancel from the dialog that shows how many cancels remain. It closes that dialog,
 * shows a waiting dialog, then sends the cancel request for the activity's order number with
 * reloadCallback as the receiver.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class CancelConfirmListener implements ButtonClickListener{

	final CancelOrderCallback owner;
	CancelConfirmListener(final CancelOrderCallback owner ){
		this.owner = owner;
	}
	
	@Override
	public void onButtonClick ( View v, String tag ) {
		// 关闭对话框
		owner.activity.dismissAlertDialog();
		// 显示等待框
		owner.activity.showWaitingDialog( false, "" );
		owner.activity.cancelRequest.request( owner.activity.reloadCallback, owner.activity.orderNum );
	}

}
