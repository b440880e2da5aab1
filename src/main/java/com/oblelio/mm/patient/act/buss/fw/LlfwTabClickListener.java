/*
 * Handles the back view and the two tab buttons of LlfwHomeActivity. Back cancels the activity. A
 * tab button sets currentTab to 1 or 2 and calls showFragment only when that tab is not already
 * shown, so a repeat tap does not replace the fragment.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class LlfwTabClickListener extends DebouncedClickListener {
	final LlfwHomeActivity activity;

	LlfwTabClickListener(LlfwHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_img:
			activity.finishCancelled();
			break;
		case R.id.tnll_tab:
			if (activity.currentTab != 1) {
				activity.currentTab = 1;
				activity.showFragment();
			}
			break;
		case R.id.tns_tab:
			if (activity.currentTab != 2) {
				activity.currentTab = 2;
				activity.showFragment();
			}
			break;
		default:
			break;
		}
	}

}
