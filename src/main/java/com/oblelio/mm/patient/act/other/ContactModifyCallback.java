/*
 * Handles the server reply to editing an existing contact, after closing the waiting dialog.
 * Action -1 shows the ApiException message, and 1 triggers invalid-user handling. Action 0 copies
 * the activity's form fields onto its loaded Contact, updates it in ContactDao and finishes with
 * RESULT_OK.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.EditAction;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.ContactDao;

class ContactModifyCallback implements ObjectCallback {
	
	final ContactDetailActivity activity;
	
	ContactModifyCallback(ContactDetailActivity act) {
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
			//1、更新联系人数据
			activity.contact.setContactName(activity.name);
			activity.contact.setContactPhone(activity.phone);
			activity.contact.setContactCity(activity.cityName);
			activity.contact.setContactCityCode(activity.cityCode);
			activity.contact.setContactArea(activity.areaName);
			activity.contact.setContactStreet(activity.streetName);
			activity.contact.setContactAddr(activity.detailAddr);
			activity.contact.setContactAreaCode(activity.regionCode);
			// The flag is stored as "true" or "false"; when true, the contact is also marked as
			// default in the local store before the update.
			activity.contact.setContactIsDefault(activity.slideOn + "");
			if (activity.slideOn) {
				ContactDao.getInstance().setDefault(activity.contactId);
			}
			
			// A sexIndex of 1 gives "m"; any other value gives "f".
			activity.contact.setContactSex(activity.sexIndex == 1 ? "m" : "f");
			
			ContactDao.getInstance().update(activity.contact);
			//2、返回列表页
			activity.showToastRes(R.string.msg_contact_modify_succ);
			Intent intent = new Intent();
			intent.putExtra("contactOperateType", EditAction.modify);
			// dataChanged is returned as isChange, so the caller learns whether the form was
			// edited.
			intent.putExtra("isChange", activity.dataChanged);
			activity.finishWithResult(Activity.RESULT_OK, intent);
			break;
		}
	}
}
