/*
 * Loads the address list after a scan with the same pattern: it sets doctorLoaded, on success
 * empties ContactDao and refills it by parsing the reply, then calls goCreateOrder whatever the
 * result.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.parse.AddressParser;

import org.json.JSONException;

class QrcodeScanInfoCallback implements ObjectCallback {
	final QrcodeScanActivity activity;

	QrcodeScanInfoCallback(QrcodeScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		activity.doctorLoaded = true;
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			// Cleared before parsing, so a parse error leaves the contact table empty.
			ContactDao.getInstance().deleteAll();
			try {
				AddressParser.getInstance().parseAddressList(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissWaitingDialog();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		default:
			break;
		}
		// Runs for every result code, including after handleInvalidUser.
		activity.goCreateOrder();
	}

}
