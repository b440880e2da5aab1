/*
 * Switches the main screen's four tabs, numbered 1 to 4. parseTabBtn maps a button id to its tab.
 * Logged-out users tapping tab 2 or 3 get a login prompt instead of the tab.
 */
package com.oblelio.mm.patient.act;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

class MainTabClickListener extends DebouncedClickListener
{
	final MainActivity activity;
	MainTabClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	// 解析按钮对应的标签，已是当前标签时返回null
	Integer parseTabBtn(int id)
	{
		switch(id)
		{
			case R.id.tab_home:
				if(activity.currentTab != 1)
					return 1;
				break;
			case R.id.tab_plan:
				if(activity.currentTab != 2)
					return 2;
				break;
			case R.id.tab_mine:
				if(activity.currentTab != 3)
					return 3;
				break;
			case R.id.tab_help:
				if(activity.currentTab != 4)
					return 4;
				break;
			default:
				return 0;
		}
		return null;
	}

	@Override
	public void onSingleClick(View v)
	{
		// 解析按钮点击对象
		Integer target = parseTabBtn(v.getId());
		if(target == null)
			return;
		else if(activity.currentTab == target)
			return;
		// 切换
		activity.savedTab = target;
		activity.user = UserManager.getInstance().queryUser();
		// 未登录用户点击“日程”和“我的”时，提示用户登录
		if(activity.user == null && (target == 2 || target == 3))
		{
			activity.updateTabChecks();
			activity.showToastResId(R.string.msg_not_login);
			activity.toLogin();
		}
		else
			activity.showTab(target);
	}
}
