/*
 * Handles the reply to an order creation request: it always closes the waiting dialog first. Then
 * code 0 calls onOrderSuccess, code 1 calls handleInvalidUser, and code -1 shows the server's
 * error message as a toast.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class CreateOrderCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    CreateOrderCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.dismissWaitingDialog();
        switch (code) {
            case 0: {
                activity.onOrderSuccess();
            }
            break;
            case 1: {
                activity.handleInvalidUser();
            }
            break;
            case -1: {
                // On code -1 the data is cast to ApiException. Any other code does nothing.
                ApiException ae = (ApiException) data;
                activity.showToast(ae.getErrorMessage(activity));
            }
            break;
        }
    }

}
