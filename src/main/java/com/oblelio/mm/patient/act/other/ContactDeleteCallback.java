/*
 * Completes a contact deletion once the server replies, after closing the waiting dialog. On
 * success (action 0) the contact with the activity's contactId is removed from ContactDao and the
 * confirm dialog is closed. The screen then finishes with RESULT_OK and an EditAction.delete
 * extra. Action -1 shows the ApiException message, and 1 triggers invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.EditAction;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.ContactDao;

class ContactDeleteCallback implements ObjectCallback {

	final ContactDetailActivity activity;
	
	ContactDeleteCallback(ContactDetailActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onResult(int action, Object result) {
		
		activity.dismissWaitingDialog();
		
		switch (action) {
		case 0:
			//删除联系人
			ContactDao.getInstance().deleteByContactId(activity.contactId);
			activity.dismissAlertDialog();
			activity.showToastRes(R.string.msg_contact_delete_succ);
			//返回参数
			Intent intent = new Intent();
			intent.putExtra("contactOperateType", EditAction.delete);
			activity.finishWithResult(Activity.RESULT_OK, intent);
			break;
		case -1:
			ApiException apiEx = (ApiException) result;
			activity.showToast(apiEx.getErrorMessage(activity));
			break;
		case 1:
			activity.handleInvalidUser();
			break;
		}
	}

}
