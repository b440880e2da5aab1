/*
 * Handles the delete-message response after closing the waiting dialog. Code -1 shows the
 * ApiException message, and code 1 runs invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.PatientRecord;

class MessageDeleteCallback implements ObjectCallback {
   final  MessageActivity activity;

    MessageDeleteCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                // selectedIndex must still point at the same item here. The store entry is deleted
                // by that record's content before the same index is removed from messages.
                MessageManager.getInstance().deleteMessage(((PatientRecord) activity.messages.get(activity.selectedIndex)).getContent());

                activity.dismissAlertDialog();
                // Removing the item in place and notifying redraws the list without building a new
                // adapter. This shows the change only if the adapter holds this same messages
                // list.
                activity.messages.remove(activity.selectedIndex);
                activity.adapter.notifyDataSetChanged();

                activity.showToastRes(R.string.msg_more_message_delete_succ);
                break;
            case -1:
                ApiException apiException = (ApiException)result;
                activity.showToast(apiException.getErrorMessage(activity));
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
