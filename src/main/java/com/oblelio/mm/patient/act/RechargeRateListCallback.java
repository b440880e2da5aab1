/*
 * Handles the reply to the request that MineFragment sends when the account entry is tapped. Code
 * 0 passes the reply's "data" array, as a JSON string, to openAccountRecharge.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeRateListCallback implements ObjectCallback {
	final MineFragment fragment;

	RechargeRateListCallback(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onResult(int code, Object result) {
		// With no activity the fragment is detached, so the reply is dropped and nothing is shown.
		if (fragment.getActivity() != null) {
			// Dismissed before the switch so every code, including ignored ones, closes the
			// dialog.
			fragment.dismissLoadingDialog();
			switch (code) {
			case 0:
				try {
					// The result is parsed from its string form, so a reply without a "data" array
					// still reaches openAccountRecharge.
					JSONObject json = new JSONObject(result.toString());
					JSONArray data = json.optJSONArray("data");
					// A missing or non-array "data" becomes "[]", so the recharge screen always
					// gets a JSON array.
					fragment.openAccountRecharge(data == null ? "[]" : data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			case 1:
				fragment.onUserInvalid();
				break;
			case -1:
				// On code -1 the result carries an ApiException, not JSON.
				ApiException apiException = (ApiException) result;
				fragment.showToast(apiException.getErrorMessage(fragment
						.getActivity()));
				break;
			
			}
				
			
		}
	}
}
