package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback implements ObjectCallback {
	final MineFragment fragment;

	OrderListCallback(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onResult(int code, Object result) {
		if (fragment.getActivity() != null) {
			// Dismissed before the switch so every code, including ignored ones, closes the
			// dialog.
			fragment.dismissLoadingDialog();
			switch (code) {
			case 0:
				try {
					String rt = result.toString();
					JSONObject json = new JSONObject(rt);
					org.json.JSONArray data = json.optJSONArray("data");
					fragment.showOrderList(data == null ? "[]" : data.toString());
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
