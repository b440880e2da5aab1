/*
 * Dialog button handler for card recharge. With no stored user it clears user state and prompts
 * for login. Otherwise it shows a loading dialog and submits rechargeCode.
 */
package com.oblelio.mm.patient.act;

import android.view.View;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.ButtonClickListener;
import com.oblelio.mm.patient.data.UserManager;

class LoginGateListener implements ButtonClickListener
{
	final HomeFragment outer;
	LoginGateListener(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onButtonClick(View v, String type)
	{
		// 发送数据
		if(UserManager.getInstance().queryUser() == null)
		{
			outer.onUserInvalid();	// 清除用户信息
			outer.showToastResId(R.string.msg_not_login);	// 提示用户登录
		}
		else
		{
			outer.showLoadingDialog(false, "");
			outer.rechargeRequest.rechargeByCard(outer.rechargeCardCallback, outer.rechargeCode);
		}
	}
}
