/*
 * Handles the second button of the two-button cancel dialog. It closes the dialog and, only when
 * cancels remain, shows a waiting dialog and sends the cancel request for the current order.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class CancelRetryListener implements ButtonClickListener { 

	final CancelOrderCallback owner;
	final int remaining;

	CancelRetryListener(final CancelOrderCallback owner, final int remaining) {
		this.owner = owner;
		this.remaining = remaining;
	}

	@Override
	public void onButtonClick(View v, String tag) {
		// 关闭对话框
		owner.activity.dismissAlertDialog();
		// For example, remaining 1 sends the request, while remaining 0 just leaves the dialog
		// closed.
		if (this.remaining > 0) {
			// 显示等待框
			owner.activity.showWaitingDialog(false, "");
			owner.activity.cancelRequest.request(owner.activity.reloadCallback, owner.activity.orderNum);
		}
	}
}
