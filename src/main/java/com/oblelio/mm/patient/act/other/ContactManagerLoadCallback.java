/*
 * Handles the result of loading the contact list from the server. It stops the pull-to-refresh
 * indicators first and shows the error on -1. On 0 it empties the local contact store, fills it
 * from the parsed response, reloads the contacts and the default contact from that store and
 * rebinds the list view. Code 1 goes to invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.ContactAdapter;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.parse.AddressParser;

import org.json.JSONException;

class ContactManagerLoadCallback implements ObjectCallback {

    final ContactManagerActivity activity;

    ContactManagerLoadCallback(ContactManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();

        switch (resultCode) {
            case -1:
                ApiException error = (ApiException) resultObj;
                activity.showToast(error.getErrorMessage(activity));
                break;
            case 0:
                activity.updateLastUpdated("");

                if (activity.contacts.size() > 0) {
                    activity.contacts.clear();
                }
                // clear old contacts
                ContactDao.getInstance().deleteAll();

                // A parse failure only shows a toast. The code still reloads from the store, which
                // deleteAll has just emptied, so it holds only whatever parsing saved before the
                // failure.
                try {
                    AddressParser.getInstance().parseAddressList(
                            resultObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                }

                activity.contacts = ContactDao.getInstance().listAll();
                // Read after the store is refilled so the default reflects the newly loaded data.
                activity.defaultContact = ContactDao.getInstance().findDefault();

                if (activity.contacts.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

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
