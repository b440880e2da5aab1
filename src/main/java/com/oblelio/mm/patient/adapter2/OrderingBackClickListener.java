/*
 * Closes the ordering select popup when its back control is tapped, without calling the item
 * listener.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class OrderingBackClickListener implements OnClickListener {

	final OrderingSelectPopup popup;
	
	OrderingBackClickListener(OrderingSelectPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
