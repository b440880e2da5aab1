/*
 * Dialog button handler for a new nickname: names longer than 12 characters show
 * msg_mine_nickName_error, and shorter ones go to alterUser with the current header picture
 * unchanged.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.ButtonClickListener;

class NickNameInputListener implements ButtonClickListener {
	final UserInforActivity activity;

	NickNameInputListener(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onButtonClick(View v, String text) {
		// The dialog is shown before the length check, and the error branch closes it again at
		// once.
		activity.showWaitingDialog(false, "");
		
		activity.nickName = text;
		// Length counts chars, so a 13-char name is rejected and a 12-char name passes.
		if (activity.nickName.length() > 12) {
			activity.showToastRes(R.string.msg_mine_nickName_error);
			activity.dismissWaitingDialog();
		} else {
			activity.userInfoHelper.alterUser(activity.callbackListener, activity.nickName, activity.userInfo.getHeaderPic());
		}
	}
}
