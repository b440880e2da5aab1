/*
 * Click handler that asks for the order's remaining cancel count and passes
 * activity.cancelCallback to receive the answer.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class OrderSuccActionListener implements ClickListener{

	final EasyOrderSuccActivity activity;
	
	OrderSuccActionListener(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {

		activity.cancelCountRequest.request(activity.cancelCallback);

	}

}
