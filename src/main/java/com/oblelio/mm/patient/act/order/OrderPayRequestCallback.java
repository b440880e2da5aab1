/*
 * Handles the reply to an order request on the pay screen. The waiting dialog is hidden first for
 * every code. Success also closes the open alert dialog and calls cancelOrder, while an error
 * shows the API message and leaves the alert open.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class OrderPayRequestCallback implements ObjectCallback
{
    final OrderPayActivity activity;

    OrderPayRequestCallback(OrderPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        activity.dismissWaitingDialog();
        switch (code) {
            case -1:
                final ApiException e = (ApiException) data;
                activity.showToast(e.getErrorMessage(activity));
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                activity.dismissAlertDialog();
                activity.cancelOrder();
                break;

            default:
                break;
        }
    }
}
