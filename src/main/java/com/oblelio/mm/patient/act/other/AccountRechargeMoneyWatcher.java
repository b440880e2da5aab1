/*
 * Keeps AccountRechargeActivity's amount in step with its input field after every edit.
 */
package com.oblelio.mm.patient.act.other;

import android.text.Editable;
import android.text.TextWatcher;

/** The amount typed (yuan, empty = 0) becomes rechargeMoney, and the total with the bonus follows. */
class AccountRechargeMoneyWatcher implements TextWatcher {
	final AccountRechargeActivity activity;

	AccountRechargeMoneyWatcher(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString().trim();
		// The trimmed text is read as a whole number: " 50 " gives 50, and "" gives 0.
		activity.rechargeMoney = text.isEmpty() ? 0 : Long.parseLong(text);
		// This runs after rechargeMoney is set, so the total and bonus use the new amount.
		activity.updateTotalAndGift();
	}
}
