/*
 * Handles the first step of the logout chain started from MoreClickListener. On -1 it closes the
 * loading dialog itself, because no further request follows. On 0 it leaves the dialog up and
 * sends logoutRequest, and that request's callback closes it.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class MessageUnregisterCallback implements ObjectCallback {

    final MoreFragment outer;

    MessageUnregisterCallback(MoreFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int eventId, Object obj) {
        if (outer.getActivity() == null) {
            return;
        }
        switch (eventId) {
            case -1:
                outer.dismissLoadingDialog();
                ApiException e = (ApiException) obj;
                outer.showToast(e.getErrorMessage(outer.getActivity()));
                break;
            case 0:
                // continue with the logout request
                outer.logoutRequest.request(outer.logoutCallback);
                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
