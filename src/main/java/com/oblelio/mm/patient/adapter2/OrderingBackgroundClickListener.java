package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Attached to the OrderingSelectPopup backdrop. Its empty handler leaves taps there without
 * effect.
 */
class OrderingBackgroundClickListener implements OnClickListener {

	final OrderingSelectPopup popup;
	
	OrderingBackgroundClickListener(OrderingSelectPopup popup) {
		this.popup = popup;
	}
	
	// Consumes taps on the backdrop so they do not close the popup
	@Override
	public void onClick(View v) { }

}
