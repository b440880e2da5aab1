package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Attached to the SelectListPopup backdrop. Its empty handler leaves taps there without effect.
 */
class SelectListBackgroundClickListener implements OnClickListener {

	final SelectListPopup popup;
	
	SelectListBackgroundClickListener(SelectListPopup popup) {
		this.popup = popup;
	}
	
	// Consumes taps on the backdrop so they do not close the popup
	@Override
	public void onClick(View v) { }

}
