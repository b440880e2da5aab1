/*
 * Debounced click handler for the feedback screen that hides the keyboard on any click and submits
 * only from the submit button, and only when validateFeedback passes.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class FeedbackSubmitClickListener extends DebouncedClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        // The keyboard is hidden for every view, before the id check.
        activity.hideKeyboard();

        switch (view.getId()) {
            case R.id.submitBtn:
                if (activity.validateFeedback()) {
                    activity.submitFeedback();
                }
                break;
        }
    }

}
