/*
 * Stores the services requested with "2" for the selected doctor and marks them arrived for
 * openDetailIfReady. A failure clears the selection and closes the dialog, so no doctor page
 * opens.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.callback.ObjectCallback;

class LlBussCallback implements ObjectCallback {
	final DoctorListFragment owner;

	LlBussCallback(DoctorListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		owner.llDone = true;
		switch (resultCode) {
		case 0:
			owner.llBusses = data.toString();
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
