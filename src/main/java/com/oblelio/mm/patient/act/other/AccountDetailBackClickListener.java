/*
 * Click handler that closes the account detail screen by calling finishCanceled on the activity it
 * was built with.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class AccountDetailBackClickListener implements ClickListener {

    final AccountDetailActivity activity;

    AccountDetailBackClickListener(AccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }

}
