/*
 * Debounced profile clicks. The avatar opens a large preview when a local file exists and the crop
 * page otherwise; the preview hides itself when clicked; the nickname row opens the input dialog,
 * or the login screen when there is no user.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.R;

class UserInforViewClickListener extends DebouncedClickListener {
	final UserInforActivity activity;
	UserInforViewClickListener(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.userHeaderImg:
			if (FileUtils.fileExists(activity.headPicPath)) {
				activity.headPicBigView.startAnimation(activity.showAnimation);
				activity.headPicBigView.setVisibility(View.VISIBLE);
				// bigPicShown mirrors the preview's visibility, and the headPicBigView case resets
				// it.
				activity.bigPicShown = true;
			} else {
				activity.startClipPage();
			}
			break;
		case R.id.headPicView:
			activity.startClipPage();
			break;
		case R.id.headPicBigView:
			activity.bigPicShown = false;
			activity.headPicBigView.startAnimation(activity.hideAnimation);
			activity.headPicBigView.setVisibility(View.GONE);
			break;
		case R.id.nickNameView:
			if (activity.userInfo == null) {
				activity.showToastRes(R.string.msg_not_login);
				activity.startLoginActivity();
			} else {
				// An unchanged nickname is cleared so the dialog opens with an empty field; an
				// edited, unsaved one is offered again.
				if (activity.nickName.equals(activity.userInfo.getNickName())) {
					activity.nickName = "";
				}
				activity.showInputDialog(activity, R.string.title_modify_nickName, 
						activity.nickName, R.string.msg_mine_modify_nickName_hint, activity.backListener);
			}
			break;
		}
	}
}
