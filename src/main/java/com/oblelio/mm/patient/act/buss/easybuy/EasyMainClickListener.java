/*
 * Click handler that abandons the current step: it hides the waiting dialog, has the activity's
 * cancel helper cancel with its cancel listener, then finishes the activity as canceled.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class EasyMainClickListener implements ClickListener{

	final EasyMainActivity activity;
	
	EasyMainClickListener(final EasyMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		//等待框消失
		activity.dismissWaitingDialog();
		//显示放弃预约对话框
		activity.cancelHelper.cancel(activity.cancelListener);
		//执行结束流程
		activity.finishCanceled();
	}

	
}
