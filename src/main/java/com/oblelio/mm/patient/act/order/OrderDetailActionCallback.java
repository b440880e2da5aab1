/*
 * Handles the reply to an order-detail action request. The waiting dialog is hidden for every
 * code. An error shows the API message, an invalid user is handed off, and success opens the
 * comment detail with the raw response text.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class OrderDetailActionCallback implements ObjectCallback
{
    final OrderDetailActivity activity;

    OrderDetailActionCallback(OrderDetailActivity activity)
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
                activity.openCommentDetail(data.toString());
                break;

            default:
                break;
        }
    }
}
