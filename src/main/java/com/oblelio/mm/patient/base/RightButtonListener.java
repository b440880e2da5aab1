/*
 * Right-button click handler, matching the left one except that the clicked view itself goes to
 * the callback. A null listener dismisses, blank input in input mode refocuses and toasts, and
 * anything else calls back without dismissing.
 */
package com.oblelio.mm.patient.base;

import android.view.View;

import com.oblelio.mm.common.web.StringUtils;

class RightButtonListener implements View.OnClickListener {
	final AlertDialog2 dialog;

	RightButtonListener(AlertDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		if (dialog.rightListener != null) {
			// 3: 输入框模式
			if (dialog.mode == 3
					&& StringUtils.isEmpty(dialog.inputView.getText().toString().trim())) {
				// 输入框无输入，则不回调
				dialog.inputView.requestFocus();
				dialog.showToastById(dialog.inputHintRes);
			} else {
				dialog.rightListener.onButtonClick(v,
						dialog.inputView.getText().toString().trim());
			}
		} else {
			dialog.dismiss();
		}
	}
}
