/*
 * Handles the result of a set-default-contact request for the contact manager screen. It first
 * closes the waiting dialog. On code -1 it shows the error message. On 0 it marks the selected
 * contact as default in the local store and rebuilds the list from that store. On 1 it hands off
 * to the activity's invalid-user handling, and other codes are ignored.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.ContactAdapter;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;

class ContactManagerDefaultCallback implements ObjectCallback {

    final ContactManagerActivity activity;

    ContactManagerDefaultCallback(ContactManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        activity.dismissWaitingDialog();

        switch (resultCode) {
            case -1:
                ApiException error = (ApiException) resultObj;
                activity.showToast(error.getErrorMessage(activity));
                break;
            case 0:
                // The contact at selectedPosition is taken as the one the request was for, so that
                // position must not change while the request is in flight.
                Contact defaultContact = activity.contacts
                        .get(activity.selectedPosition);
                ContactDao.getInstance().setDefault(
                        defaultContact.getContactId());
                activity.showToastRes(R.string.msg_contact_default_succ);

                if (activity.contacts.size() > 0) {
                    activity.contacts.clear();
                }
                activity.contacts = ContactDao.getInstance().listAll();

                if (activity.contacts.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                // A new adapter is built because contacts was replaced by the list that listAll
                // returned, not updated in place.
                activity.contactAdapter = new ContactAdapter(activity,
                        activity.contacts, activity.contactId,
                        activity.contactCallback);
                activity.listView.setAdapter(activity.contactAdapter);
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
