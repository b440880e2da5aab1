/*
 * Debounced click handler for the business detail screen: the three tab labels select tab 0, 1 or
 * 2, the company view calls the service line, and the order button buys only for a logged-in user.
 */
package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

class BussDetailClickListener extends DebouncedClickListener {

	final BussDetailActivity activity;

	BussDetailClickListener(BussDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
			case R.id.detailTip1:
				// refreshTabs runs only when the tab changes, so tapping the current tab does not
				// redraw.
				if (activity.selectedTab != 0) {
					activity.selectedTab = 0;
					activity.refreshTabs();
				}
				break;
			case R.id.detailTip2:
				if (activity.selectedTab != 1) {
                    activity.selectedTab = 1;
                    activity.refreshTabs();
                }
				break;
			case R.id.detailTip3:
				if (activity.selectedTab != 2) {
                    activity.selectedTab = 2;
                    activity.refreshTabs();
                }
				break;
			case R.id.companyView:
				activity.callService();
				break;
			case R.id.bussOrderBtn:
				// With no stored user, the purchase is replaced by a not-logged-in toast and the
				// login screen.
				if (UserManager.getInstance().queryUser() == null) {
					activity.showToastRes(R.string.msg_not_login);
					activity.startLoginActivity();
				} else {
					activity.buy();
				}
				break;
			default:
                break;
		}
	}

}
