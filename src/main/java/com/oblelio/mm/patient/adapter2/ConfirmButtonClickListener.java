/*
 * Handles a tap on the confirm list popup's confirm button by closing the popup; it notifies
 * nothing else.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class ConfirmButtonClickListener implements OnClickListener {

	final ConfirmListPopup popup;

	ConfirmButtonClickListener(ConfirmListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
