/*
 * Click handler that shows the waiting dialog, then sends the deleteHandler request with
 * deleteCallback to handle the response.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class MessageMarkReadClickListener implements ClickListener {
   final  MessageActivity activity;

    MessageMarkReadClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWaitingDialog(false, "");
        activity.deleteHandler.request(activity.deleteCallback);
    }
}
