/*
 * Handles the address list reply in the purchase join: it sets orderPending, replaces the stored
 * contacts with the parsed list on code 0, and calls createOrder when payPending and refundPending
 * are already set.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.parse.AddressParser;

import org.json.JSONException;

class BussDetailProfileCallback implements ObjectCallback {
	
	final BussDetailActivity activity;
	
	BussDetailProfileCallback(BussDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		// The flag is set before the result check, so a failed or invalid-user reply still counts
		// as done for the join.
		activity.orderPending = true;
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
		if (activity.payPending && activity.refundPending) {
			// it's all right now. We are safe at this state.
			activity.createOrder();
		}
	}

}
