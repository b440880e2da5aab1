/*
 * Handles the read-message response after closing the waiting dialog. Code -1 shows the
 * ApiException message, and code 1 runs invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.PatientRecord;

class MessageReadCallback implements ObjectCallback {
   final  MessageActivity activity;

    MessageReadCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                // On success the store marks the message at selectedIndex read by its content, the
                // in-memory record's note is set to "1" and the list is redrawn. Only after these
                // steps does the detail screen open.
                MessageManager.getInstance().markAsRead(
                        activity.adapter.getMessage(activity.selectedIndex).getContent());

                ((PatientRecord) activity.messages.get(activity.selectedIndex)).setNote("1");
                activity.adapter.notifyDataSetChanged();

                activity.openMessageDetail();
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
