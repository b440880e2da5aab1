/*
 * Debounced click handler for the recharge screen. It hides the keyboard first, then routes by
 * view id to the balance detail, the amount field, or one of two payment methods.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class AccountRechargeViewClickListener extends DebouncedClickListener {
	final AccountRechargeActivity activity;
	AccountRechargeViewClickListener(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		activity.hideKeyboard();
		switch (v.getId()) {
		case R.id.balanceView:
			activity.openAccountDetail();
			break;
		case R.id.totalMoneyTv:
			activity.moneyEt.requestFocus();
			activity.showKeyboard();
			break;
		case R.id.alipayView:
			// pay method 1: Alipay
			activity.payMethodType = 1;
			if (activity.rechargeMoney > 0) {
				activity.showWaitingDialog(false, "");
				// The amount is multiplied by 100 as a long, so 50 becomes 5000; zero or negative
				// amounts only show a hint.
				activity.orderTask.recharge(activity.payOrderCallback, activity.rechargeMoney * 100L);
			} else {
				activity.showToastRes(R.string.msg_mine_account_recharge_hint);
			}
			break;
		case R.id.wChatView:
			// pay method 2: WeChat
			activity.payMethodType = 2;
			if (activity.rechargeMoney > 0) {
				activity.showWaitingDialog(false, "");
				activity.orderTask.recharge(activity.payOrderCallback, activity.rechargeMoney * 100L);
			} else {
				activity.showToastRes(R.string.msg_mine_account_recharge_hint);
			}
			break;
		}
	}
}
