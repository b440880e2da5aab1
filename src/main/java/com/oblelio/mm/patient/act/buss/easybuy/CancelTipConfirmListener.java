/*
 * Closes the cancel-count dialog without cancelling; CancelOrderCallback attaches it as the first
 * button when more than one cancel remains.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class CancelTipConfirmListener implements ButtonClickListener{

	final CancelOrderCallback owner;
	CancelTipConfirmListener(final CancelOrderCallback owner ){
		this.owner = owner;
	}
	
	@Override
	public void onButtonClick(View v, String tag) {
		owner.activity.dismissAlertDialog();
	}
	
}
