/*
 * Stores the boolean "data" field of the order-check reply in canTnfw and asks the owner to open
 * the doctor page if the service lists are also in.
 */
package com.oblelio.mm.patient.act.buss.fw;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblelio.mm.common.callback.ObjectCallback;

class DoctorCheckCallback implements ObjectCallback {
	final DoctorListFragment owner;

	DoctorCheckCallback(DoctorListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		// Set first, so a failed check still counts as done.
		owner.checkDone = true;
		switch (resultCode) {
		case 0:
			try {
				JSONObject json = new JSONObject(data.toString());
				owner.canTnfw = json.getBoolean("data");
				owner.openDetailIfReady(false);
			} catch (JSONException je) {
				je.printStackTrace();
			}
			break;
		case 1:
			owner.onUserInvalid();
			break;
		default:
			break;
		}
	}
}
