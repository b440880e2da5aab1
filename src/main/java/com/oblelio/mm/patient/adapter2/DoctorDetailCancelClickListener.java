/*
 * Closes the doctor detail popup when its cancel button is tapped, without calling the popup's
 * selection callback.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class DoctorDetailCancelClickListener implements OnClickListener {

	final DoctorDetailPopup popup;
	
	DoctorDetailCancelClickListener(DoctorDetailPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismissPopup();
	}

}
