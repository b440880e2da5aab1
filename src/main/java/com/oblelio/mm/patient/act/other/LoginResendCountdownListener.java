/*
 * Drives the send-code button during the resend countdown. Each tick shows the remaining seconds
 * and keeps the button disabled. When the countdown finishes, it restores the resend label and
 * clears codeSending.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.patient.R;

class LoginResendCountdownListener implements CountdownListener {
   final  LoginActivity activity;

    LoginResendCountdownListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 45900 ms left shows 45, because integer division drops the remainder.
        activity.sendButton.setText(String.format(activity.getString(R.string.btn_resend_count_down), millisUntilFinished / 1000));
        if (activity.sendButton.isEnabled())
            activity.sendButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.sendButton.setText(R.string.btn_resend);
        activity.codeSending = false;

        if (!activity.sendButton.isEnabled())
            activity.sendButton.setEnabled(true);
    }
}
