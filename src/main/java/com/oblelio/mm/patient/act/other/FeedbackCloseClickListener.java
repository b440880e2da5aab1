/*
 * Click handler that hides the soft keyboard and then closes the feedback screen with
 * finishCanceled.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class FeedbackCloseClickListener implements ClickListener {

    final FeedbackActivity activity;

    FeedbackCloseClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.finishCanceled();
    }

}
