/*
 * Routes taps on the home screen's service tiles. One tile opens a web page, and the therapy tile
 * opens its home screen. The favourites tile needs a stored user and otherwise sends the user to
 * login. The remaining tile starts a realtime service load behind a loading dialog.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;
import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.fw.LlfwHomeActivity;
import com.oblelio.mm.patient.act.other.DoctorFavorityActivity;
import com.oblelio.mm.patient.data.UserManager;

class HomeTabClickListener extends DebouncedClickListener
{
	final HomeFragment outer;
	HomeTabClickListener(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onSingleClick(View v)
	{
		// One Intent is built up front, and only the branches that start a screen fill it in.
		Intent nextAct = new Intent();
		switch(v.getId())
		{
			case R.id.zsllView:			// 专属理疗
				outer.openWebPage("http://www.provider.example/master");
				break;
			case R.id.doctorFavView:	// 常用加号
				if(UserManager.getInstance().queryUser() == null)		// 未登录时询问用户
				{
					outer.showToastResId(R.string.msg_not_login);
					outer.toLogin();
				}
				else
				{
					nextAct.setClass(outer.getActivity(), DoctorFavorityActivity.class);
					// Favourites and therapy screens both report back under 4102 to the fragment's
					// onActivityResult.
					outer.startActivityForResult(nextAct, 4102);
				}
				break;
			case R.id.tnfwView:
				// No screen opens here. This only starts a load through realtimeServiceRequest behind
				// a loading dialog.
				outer.showLoadingDialog(false, "");
				outer.realtimeServiceRequest.getRealtimeService(outer.easyBuyCallback);
				break;
			case R.id.llfwView:			// 理疗服务
				nextAct.setClass(outer.getActivity(), LlfwHomeActivity.class);
				outer.startActivityForResult(nextAct, 4102);
				break;
		}
	}
}
