/*
 * Click handler for the message detail screen that closes it as canceled through finishCanceled,
 * for any view it is set on.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class MessageDetailClickListener implements ClickListener {
    final MessageDetailActivity activity;

    MessageDetailClickListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
