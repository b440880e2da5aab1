package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

/**
 * Last step of the logout chain. While the fragment is attached, it dismisses the loading dialog
 * on every result, then logs out locally on result 0.
 */
class LogoutCallback implements ObjectCallback {

    final MoreFragment outer;

    LogoutCallback(MoreFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int eventId, Object obj) {
        if (outer.getActivity() == null) {
            return;
        }
        outer.dismissLoadingDialog();
        switch (eventId) {
            case -1:
                ApiException e = (ApiException) obj;
                outer.showToast(e.getErrorMessage(outer.getActivity()));
                break;
            case 0:
                outer.logout();
                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
