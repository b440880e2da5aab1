package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

/**
 * The activity detail's tabs (a tap on another tab shows its lines) and its pay button (a logged-in
 * user is asked for the sign-up name; otherwise the login screen opens).
 */
class DetailTabClickListener extends DebouncedClickListener {

	final SinceActiveDetailActivity activity;

	DetailTabClickListener(SinceActiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.detailTip1:
				selectTab(0);
				break;
			case R.id.detailTip2:
				selectTab(1);
				break;
			case R.id.detailTip3:
				selectTab(2);
				break;
			case R.id.payBtn:
				if (UserManager.getInstance().queryUser() == null) {
					activity.showToastRes(R.string.msg_not_login);
					activity.startLoginActivity();
				} else {
					activity.showNicknameDialog();
				}
				break;
			default:
				break;
		}
	}

	private void selectTab(int index) {
		if (activity.tabIndex != index) {
			activity.tabIndex = index;
			activity.updateTabs();
		}
	}
}
