/*
 * Handles a server reply on the easy-buy main screen. The waiting dialog closes for every code.
 * Success only sets locating to true, an API error becomes a toast, and code 1 goes to
 * invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class EasyPayFlagHandler implements ObjectCallback {

    final EasyMainActivity activity;
    EasyPayFlagHandler(EasyMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        activity.dismissWaitingDialog();
        switch (resultCode) {
            case 0:
                activity.locating = true;
                break;
            case -1:
                ApiException exp = (ApiException)data;
                activity.showToast(exp.getErrorMessage(activity));
                break;
            case 1:
                activity.handleInvalidUser();
                break;
            default:
                break;
        }
    }
}
