/*
 * Countdown listener for the voice verification link. Ticks are ignored, and when the countdown
 * ends voiceVerifyText is enabled again and set to the red color resource.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.patient.R;

class LoginCountdownFinishListener implements CountdownListener {
   final  LoginActivity activity;

    LoginCountdownFinishListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.voiceVerifyText.setEnabled(true);
        activity.voiceVerifyText.setTextColor(activity.getResources().getColor(R.color.color_red));
    }
}
