/*
 * Handles the server's reply to adding a contact from the contact detail screen. The waiting
 * dialog is closed first in every case. Action -1 shows the message of an ApiException, and 1
 * passes to the activity's invalid-user handling. Action 0 reads the new contact id from the JSON
 * reply, builds a Contact from the activity's form fields, stores it in ContactDao and finishes
 * with RESULT_OK. Any other action code only closes the dialog.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.EditAction;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;

import org.json.JSONException;
import org.json.JSONObject;

class ContactAddCallback implements ObjectCallback {
	
	final ContactDetailActivity activity;
	
	ContactAddCallback(ContactDetailActivity act) {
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
			
			try {
				//1.1 提取联系人ID
				JSONObject jsonObj = new JSONObject(result.toString());
				// The reply must be a JSON object with a "data" field holding the new id; a
				// missing field throws JSONException and ends in the system-error toast.
				String contactId = jsonObj.getString("data");
				//1.2 判断联系人是否存在
				if (ContactDao.getInstance().exists(contactId)) {
					activity.showToastRes(R.string.msg_contact_exist);
					return;
				}
				//2、插入联系人数据
				Contact contact = new Contact();
				contact.setContactId(contactId);
				contact.setContactName(activity.name);
				contact.setContactPhone(activity.phone);
				contact.setContactCity(activity.cityName);
				contact.setContactCityCode(activity.cityCode);
				contact.setContactArea(activity.areaName);
				contact.setContactStreet(activity.streetName);
				contact.setContactAddr(activity.detailAddr);

				contact.setContactAreaCode(activity.regionCode);
				// The flag is stored as the text "true" or "false"; when true, setDefault runs
				// with the new id before the insert.
				contact.setContactIsDefault(activity.slideOn + "");
				if (activity.slideOn) {
					ContactDao.getInstance().setDefault(contactId);
				}
				// A sexIndex of 1 maps to "m"; any other value, including 0, maps to "f".
				contact.setContactSex(activity.sexIndex == 1?"m":"f");
				
				ContactDao.getInstance().insert(contact);
				//3、返回上一页面
				activity.showToastRes(R.string.msg_contact_add_succ);
				Intent intent = new Intent();
				// The caller reads the operation type and the new contact id from these extras.
				intent.putExtra("contactOperateType", EditAction.add); //操作方式：添加
				intent.putExtra("contactId", contactId); //新添加的联系人ID
				activity.finishWithResult(Activity.RESULT_OK, intent);
			}
			catch (JSONException e) {
				e.printStackTrace();
				activity.showToastRes(R.string.msg_system_error);
			}
			break;
		}
	}
	
}
