/*
 * Closes the doctor detail popup on confirm, then reports the tap to the popup's callback if one
 * was given, passing null as the second argument.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class DoctorDetailConfirmClickListener implements OnClickListener {

	final DoctorDetailPopup popup;
	
	DoctorDetailConfirmClickListener(DoctorDetailPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismissPopup();
		if (popup.listener != null) {
			popup.listener.onSelect(v, null);
		}
	}

}
