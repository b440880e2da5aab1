package com.oblelio.mm.patient.act.buss.easybuy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The house-number field on EasyOrderConfirmActivity: the edit icon shows only while it is empty.
 */
class DetailAddrWatcher implements TextWatcher {

	final EasyOrderConfirmActivity activity;

	DetailAddrWatcher(EasyOrderConfirmActivity activity) {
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
		activity.editIcon.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
