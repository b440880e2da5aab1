/*
 * Receives the city list reply for the contact detail screen and closes the waiting dialog first.
 * Errors become a toast or go to invalid-user handling. A success reply is parsed into the
 * activity's city names, which then fill the selection popup.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

class ContactCitySelectCallback implements ObjectCallback {
	
	final ContactDetailActivity activity;
	
	ContactCitySelectCallback(ContactDetailActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onResult(int action, Object result) {

		activity.dismissWaitingDialog();
		
		switch (action) {
		case -1:
			ApiException apiEx = (ApiException) result;
			activity.showToast(apiEx.getErrorMessage(activity));
			break;
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			//1、解析城市列表
			activity.parseCities(result.toString());
			//2、显示选择框
			activity.selectPopup.showList(activity.getString(R.string.title_city_select), activity.cityNames);
			break;
		}
	}
	
}
