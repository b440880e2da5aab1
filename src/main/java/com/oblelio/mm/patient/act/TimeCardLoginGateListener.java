/*
 * Gate for using a time card from HomeFragment: a logged-out user is sent through onUserInvalid,
 * and a logged-in one has the card code submitted.
 */
package com.oblelio.mm.patient.act;

import android.view.View;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.ButtonClickListener;
import com.oblelio.mm.patient.data.UserManager;

/**
 * Same login gate as LoginGateListener, but submits timeCardCode through timecardActivateRequest
 * with timeCardUseCallback.
 */
class TimeCardLoginGateListener implements ButtonClickListener
{
	final HomeFragment outer;
	TimeCardLoginGateListener(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onButtonClick(View v, String type)
	{
		// The login state is checked on every tap, not when the listener is made.
		if(UserManager.getInstance().queryUser() == null)
		{
			outer.onUserInvalid();	// 清除用户信息
			outer.showToastResId(R.string.msg_not_login);	// 提示用户登录
		}
		else
		{
			// The dialog is shown before the request, so it is already up when the callback runs.
			outer.showLoadingDialog(false, "");
			outer.timecardActivateRequest.activateTimecard(outer.timeCardUseCallback, outer.timeCardCode);
		}
	}
}
