package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.OnViewClickListener;

class MessageMarkReadClickListener implements OnViewClickListener {
   final  MessageActivity activity;

    MessageMarkReadClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows a waiting dialog, then submits all through deleteHandler with deleteCallback.
        activity.showWaitingDialog(false, "");
        activity.deleteHandler.submitAll(activity.deleteCallback);
    }
}
