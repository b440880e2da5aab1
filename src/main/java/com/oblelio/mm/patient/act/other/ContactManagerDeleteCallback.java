/*
 * Handles the result of a delete-contact request: it closes the waiting dialog and shows the error
 * on -1. On 0 it removes the selected contact from the local store and from the in-memory list,
 * then refreshes the existing adapter. Code 1 triggers invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;

class ContactManagerDeleteCallback implements ObjectCallback {

    final ContactManagerActivity activity;

    ContactManagerDeleteCallback(ContactManagerActivity activity) {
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
                // The contact id is read before the list entry is removed below; reversing the
                // order would act on the wrong entry, or fail when the last item is removed.
                Contact contact = activity.contacts
                        .get(activity.selectedPosition);
                ContactDao.getInstance().deleteByContactId(
                        contact.getContactId());

                activity.dismissAlertDialog();
                activity.contacts.remove(activity.selectedPosition);

                if (activity.contacts.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                // Here the list is changed in place, so notifying the current adapter is enough
                // and no new adapter is needed.
                activity.contactAdapter.notifyDataSetChanged();
                activity.showToastRes(R.string.msg_contact_delete_succ);
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
