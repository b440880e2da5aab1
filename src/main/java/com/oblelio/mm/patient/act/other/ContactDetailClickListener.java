/*
 * Forwards a click to ContactDetailActivity.submit, so all the save logic stays in the activity
 * and this class only holds the reference to it.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class ContactDetailClickListener implements ClickListener {
    final ContactDetailActivity activity;

    ContactDetailClickListener(ContactDetailActivity target) {
        activity = target;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
