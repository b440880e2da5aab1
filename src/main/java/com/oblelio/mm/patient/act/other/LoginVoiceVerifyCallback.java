/*
 * OK handler for the voice verification dialog. It closes the alert dialog, then calls submitLogin
 * on the activity it reaches through the owning LoginViewClickListener.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class LoginVoiceVerifyCallback implements ButtonClickListener {
    final LoginViewClickListener clickListener;

    LoginVoiceVerifyCallback(LoginViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onButtonClick(View view, String tag) {
        clickListener.activity.dismissAlertDialog();
        clickListener.activity.submitLogin();
    }
}
