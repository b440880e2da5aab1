/*
 * Handles the address list reply during ordering: it sets ordering for any result code, refreshes
 * the stored contacts on success, and calls goCreateOrder once submitting and payRequested are
 * both true.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.parse.AddressParser;

import org.json.JSONException;

class DoctorDetailLoadCallback implements ObjectCallback {
	
	final DoctorDetailActivity activity;
	
	DoctorDetailLoadCallback(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		activity.ordering = true;
		switch (resultCode) {
		case 0:
			ContactDao.getInstance().deleteAll();
			try {
				AddressParser.getInstance().parseAddressList(result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			activity.handleInvalidUser();
			break;
		}
		if (activity.submitting && activity.payRequested) {
			activity.goCreateOrder();
		}
	}

}
