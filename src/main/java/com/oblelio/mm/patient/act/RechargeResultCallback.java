/*
 * Handles the card-recharge response on the home screen. Success reads the credited amount and
 * shows a recharge tip. A JSON error shows the tip flagged as an error, -1 shows the server
 * message, and 1 treats the user as logged out.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResultCallback implements ObjectCallback
{
	final HomeFragment outer;
	RechargeResultCallback(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onResult(int code, Object result)
	{
		if(outer.getActivity() == null)
			return;
		outer.dismissLoadingDialog();
		switch(code)
		{
			case 0:
				try
				{
					JSONObject resultJSON = new JSONObject(result.toString());
					// "data" must be an int, and a missing or non-numeric value goes to the error
					// tip.
					int amount = resultJSON.getInt("data");
					String money = outer.getResources().getString(R.string.msg_mine_recharge_card, NumberUtils.formatCentsOrInteger(amount));
					outer.showRechargeTip(false, money);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					outer.showRechargeTip(true, outer.getString(R.string.msg_system_error));
				}
				break;
			case -1:
				ApiException error = (ApiException)result;
				outer.showToast(error.getErrorMessage(outer.getActivity()));
				break;
			case 1:
				outer.onUserInvalid();
				break;
		}
	}
}
