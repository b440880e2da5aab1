/*
 * Handles the result of HomeFragment's realtime service request. While the fragment is attached,
 * it always dismisses the loading dialog first. It then toasts the ApiException on -1, opens
 * EasyMainActivity on 0, or hands result 1 to onUserInvalid.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.act.buss.easybuy.EasyMainActivity;

class EasyBuyCallback implements ObjectCallback {

    final HomeFragment outer;

    EasyBuyCallback(HomeFragment outer) {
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
                Intent intent = new Intent();
                intent.setClass(outer.getActivity(), EasyMainActivity.class);
                // The response body is passed on as a string, and request code 4102 brings
                // EasyMainActivity's result back to the fragment's onActivityResult.
                intent.putExtra("easyBuyConfig", obj.toString());
                outer.startActivityForResult(intent, 4102);
                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
