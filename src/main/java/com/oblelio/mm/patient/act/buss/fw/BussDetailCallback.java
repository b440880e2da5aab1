/*
 * Handles the reply to the detail request BussGridFragment makes on a tap. Code 0 passes the reply
 * text and the kept row to ServiceParser.updateService and then opens the detail screen. Code -1
 * shows the error message, and code 1 goes to the owner's invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.fw;

import org.json.JSONException;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.parse.ServiceParser;

class BussDetailCallback implements ObjectCallback {
	final BussGridFragment owner;

	BussDetailCallback(BussGridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		// Closed before the switch, so every code, even an unknown one, ends the dialog.
		owner.dismissLoadingDialog();
		switch (resultCode) {
		case 0:
			try {
				// The row is the one kept in onItemClick. A JSON error skips the
				// detail screen without any message.
				if (owner.getActivity() == null) {
					break;
				}
				PatientInfo item = (PatientInfo) owner.selectedRow;
				ServiceParser.getInstance().updateService(owner.getActivity(), item, data.toString());
				owner.openDetail();
			} catch (JSONException je) {
				je.printStackTrace();
			}
			break;
		case -1:
			ApiException error = (ApiException) data;
			owner.showToast(error.getErrorMessage(owner.getActivity()));
			break;
		case 1:
			owner.onUserInvalid();
			break;
		default:
			break;
		}
	}
}
