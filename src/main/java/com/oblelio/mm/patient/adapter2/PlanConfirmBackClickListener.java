/*
 * Closes the plan confirm popup when its back control is tapped, without calling the item
 * listener.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class PlanConfirmBackClickListener implements OnClickListener {

	final PlanConfirmPopup popup;

	PlanConfirmBackClickListener(PlanConfirmPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
