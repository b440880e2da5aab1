/*
 * Asks for confirmation before the contact shown in ContactDetailActivity is deleted. The confirm
 * listener gets this object as its owner and reaches the activity through it.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.listener.ClickListener;

class ContactDeleteClickListener implements ClickListener {
    final ContactDetailActivity activity;

    ContactDeleteClickListener(ContactDetailActivity target) {
        activity = target;
    }

    @Override
    public void onClick(View v) {
        activity.showOkCancelDialog(activity,
                activity.getString(R.string.msg_contact_delete_prompt), null, new ContactDeleteConfirmListener2(this));
    }
}
