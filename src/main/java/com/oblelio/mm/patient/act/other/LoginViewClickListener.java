/*
 * Debounced click handler for the login screen. It hides the keyboard first, then dispatches on
 * the view id to send a code, offer voice verification, submit the phone and code, or open one of
 * two agreement pages.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class LoginViewClickListener extends DebouncedClickListener {
    final LoginActivity activity;

    LoginViewClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.hideKeyboard();

        switch (view.getId()) {
            case R.id.sendBtn:
                // checkValues(false) guards sending the code, and the voice countdown starts
                // together with the send.
                if (activity.checkValues(false)) {
                    activity.sendVerifyCode();

                    activity.voiceCountDown.start();
                }
                break;
            case R.id.voiceVerifyTv:
                activity.showHtmlOkDialog(activity, "我们将通过电话形式向您播报语音验证码", new LoginVoiceVerifyCallback(this));
                break;
            case R.id.submitBtn:
                if (activity.checkValues(true)) {
                    activity.showWaitingDialog(false, "");
                    // checkValues(true) guards submission, and the waiting dialog is shown before
                    // the request that passes the phone and the code goes out.
                    activity.accountPresenter.request(activity.voiceVerifyCallback, activity.phone, activity.verifyCode);
                }
                break;
            case R.id.servAgreeTv:
                activity.goProtol(1);
                break;
            case R.id.secretAgreeTv:
                activity.goProtol(2);
                break;
        }
    }
}
