/*
 * Closes the confirm list popup when its back control is tapped, through the popup's guarded
 * dismissPopup.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmBackClickListener implements OnClickListener {

	final ConfirmListPopup popup;

	ConfirmBackClickListener(ConfirmListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
