/*
 * Hides the soft keyboard whenever the view it is set on is tapped, using that view's window token
 * and the input method service of the activity it holds.
 */
package com.oblelio.mm.patient.act.register;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the title bar hides the keyboard.
 */
class TitleClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    TitleClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
