/*
 * Re-evaluates both login buttons after every text change in the fields it watches, reading the
 * phone and code fields each time.
 */
package com.oblelio.mm.patient.act.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblelio.mm.common.web.StringUtils;

class LoginTextWatcher implements TextWatcher {
   final  LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = activity.phoneEdit.getText().toString().trim();
        String verifyCode = activity.verifyEdit.getText().toString().trim();

        // Send is enabled only when the trimmed phone is non-empty and no code is in flight. For
        // example, a phone made only of spaces trims to empty and disables the button.
        if (!StringUtils.isEmpty(phone) && !activity.codeSending)
            activity.sendButton.setEnabled(true);
        else
            activity.sendButton.setEnabled(false);

        // Submit needs both trimmed fields to be non-empty, whatever codeSending holds.
        if (!StringUtils.isEmpty(verifyCode) && !StringUtils.isEmpty(phone))
            activity.submitButton.setEnabled(true);
        else
            activity.submitButton.setEnabled(false);
    }
}
