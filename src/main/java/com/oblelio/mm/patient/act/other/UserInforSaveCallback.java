/*
 * Applies a successful nickname save. It copies activity.nickName into userInfo, the label and
 * UserManager. It also sets headPicChanged, so the screen returns RESULT_OK, and closes the input
 * dialog.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.UserManager;

class UserInforSaveCallback implements ObjectCallback {
	final UserInforActivity activity;

	UserInforSaveCallback(UserInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		// Dismissed first, so every result code, including 1 and unknown ones, closes the waiting
		// dialog.
		activity.dismissWaitingDialog();
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			activity.userInfo.setNickName(activity.nickName);
			activity.nickNameText.setText(activity.nickName);
			UserManager.getInstance().updateUser(activity.userInfo);
			activity.headPicChanged = true;
			activity.dismissAlertDialog();
			break;
		case -1:
			ApiException exception = (ApiException) object;
			activity.showToast(exception.getErrorMessage(activity));
			break;
		default:
			break;
		}
	}

}
