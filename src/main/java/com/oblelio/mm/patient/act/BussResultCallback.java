/*
 * Handles the service-detail response for the home screen. Success parses a patient record and
 * opens the detail screen with it, code 1 treats the user as logged out, and -1 shows the server's
 * error text. Nothing happens once the fragment is detached, and the loading dialog is dismissed
 * before any branch runs.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.BussDetailActivity;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.parse.ServiceParser;

import org.json.JSONException;

class BussResultCallback implements ObjectCallback
{
	final HomeFragment outer;
	BussResultCallback(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onResult(int resultCode, Object result)
	{
		if(outer.getActivity() == null)
			return;
		outer.dismissLoadingDialog();
		switch(resultCode)
		{
			case 0:
				// A parse failure prints the stack trace and shows a message; no screen opens.
				try
				{
					PatientInfo patientInfo = ServiceParser.getInstance().parseServiceDetail(outer.getActivity(), result.toString());
					Intent nextAct = new Intent();
					nextAct.putExtra("business", patientInfo);
					nextAct.setClass(outer.getActivity(), BussDetailActivity.class);
					outer.startActivityForResult(nextAct, 4102);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					outer.showToastResId(R.string.msg_system_error);
				}
				break;
			case 1:		// Token失效或不存在
				outer.onUserInvalid();
				break;
			case -1:
				// For code -1 the result must be an ApiException. Any other code falls through
				// with no action.
				ApiException error = (ApiException)result;
				outer.showToast(error.getErrorMessage(outer.getActivity()));
				break;
		}
	}
}
