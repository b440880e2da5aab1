/*
 * Back click handler for the message list screen that closes it as canceled through
 * finishCanceled, whichever view was clicked.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class MessageBackClickListener implements ClickListener {
   final  MessageActivity activity;

    MessageBackClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
