/*
 * Stores the services requested with "1" for the selected doctor and marks them arrived for
 * openDetailIfReady. A failure clears the selection and closes the dialog, so no doctor page
 * opens.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.callback.ObjectCallback;

class TnBussCallback implements ObjectCallback {
	final DoctorListFragment owner;

	TnBussCallback(DoctorListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		owner.tnDone = true;
		switch (resultCode) {
		case 0:
			owner.tnBusses = data.toString();
			owner.openDetailIfReady(false);
			break;
		case -1:
			owner.selectedIndex = -1;
			owner.dismissLoadingDialog();
			break;
		case 1:
			owner.onUserInvalid();
			break;
		default:
			break;
		}
	}
}
