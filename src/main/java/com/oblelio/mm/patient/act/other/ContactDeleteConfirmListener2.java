package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class ContactDeleteConfirmListener2 implements ButtonClickListener {
    final ContactDeleteClickListener owner;

    ContactDeleteConfirmListener2(ContactDeleteClickListener target) {
        owner = target;
    }

    @Override
    public void onButtonClick(View v, String data) {
        // The waiting dialog is shown before the request. deleteCallback receives the delete result.
        // data is not used.
        owner.activity.showWaitingDialog(false, "");
        owner.activity.contactRemoveTask.removeContact(owner.activity.deleteCallback, owner.activity.contactId);
    }
}
