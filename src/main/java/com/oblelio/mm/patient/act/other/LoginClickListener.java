/*
 * Click handler for the login screen that closes it as canceled through finishCanceled, for any
 * view it is attached to.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class LoginClickListener implements ClickListener {
   final  LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
