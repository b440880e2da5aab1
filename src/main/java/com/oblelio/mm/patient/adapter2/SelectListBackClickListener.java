/*
 * Closes the select list popup when its back control is tapped; the item listener is not called.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class SelectListBackClickListener implements OnClickListener {

	final SelectListPopup popup;
	
	SelectListBackClickListener(SelectListPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
