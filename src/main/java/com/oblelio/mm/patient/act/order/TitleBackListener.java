package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.listener.ClickListener;

/**
 * The title's back button: closes the screen as canceled.
 */
class TitleBackListener implements ClickListener {

	final BaseActivity activity;

	TitleBackListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishCanceled();
	}
}
