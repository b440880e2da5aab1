/*
 * Left-button click handler. With no listener it dismisses the dialog. In input mode with blank
 * text it refocuses the field and toasts the hint. Otherwise it passes leftButton and the trimmed
 * input to the listener and leaves the dialog open.
 */
package com.oblelio.mm.patient.base;

import android.view.View;

import com.oblelio.mm.common.web.StringUtils;

class LeftButtonListener implements View.OnClickListener {
	final AlertDialog2 dialog;

	LeftButtonListener(AlertDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.leftListener != null) {
			// 3: 输入框模式
			if (dialog.mode == 3
					&& StringUtils.isEmpty(dialog.inputView.getText().toString().trim())) {
				// 输入框无输入，则不回调
				dialog.inputView.requestFocus();
				dialog.showToastById(dialog.inputHintRes);
			} else {
				dialog.leftListener.onButtonClick(dialog.leftButton, dialog.inputView.getText().toString().trim());
				
			}
		} else {
			dialog.dismiss();
		}
	}
}
