/*
 * Dialog button handler for a selected message. It shows the waiting dialog and sends a listLoader
 * request, with readAllCallback, for the content of the record at selectedIndex. The clicked view
 * and its tag are not used.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;
import com.oblelio.mm.patient.data.PatientRecord;

class MessageItemDialogCallback implements ButtonClickListener {
    final MessageActivity activity;

    MessageItemDialogCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View view, String s) {
        activity.showWaitingDialog(false, "");

        activity.listLoader.request(activity.readAllCallback,
                ((PatientRecord) activity.messages.get(activity.selectedIndex)).getContent());

    }
}
