/*
 * Button handler for the cancel-limit dialog: it always closes the dialog, and when no cancels
 * remain it dials the fixed service number.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class CancelCallPhoneListener implements ButtonClickListener{

	final CancelOrderCallback owner;
	/**
	 * The remaining cancel count; only 0 places the call.
	 */
	final int type;
	CancelCallPhoneListener(final CancelOrderCallback owner,final int type ){
		this.owner = owner;
		this.type = type;
	}
	
	@Override
	public void onButtonClick(View v, String tag) {
		owner.activity.dismissAlertDialog();
		// 拨打电话
		if ( type == 0 ) {
			owner.activity.dialPhone( "4000000000" );
		}
	}
	
}
