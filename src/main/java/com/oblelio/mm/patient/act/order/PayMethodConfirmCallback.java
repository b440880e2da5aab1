/*
 * Closes the pay method screen from a dialog button. It returns result -1 when the order has no
 * id, and finishes as cancelled when it has one.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.base.ButtonClickListener;

class PayMethodConfirmCallback implements ButtonClickListener
{
    final PayMethodActivity activity;

    PayMethodConfirmCallback(PayMethodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final View v, final String tag) {
        if (StringUtils.isEmpty(activity.order.getOrderId())) {
            activity.finishWithResult(-1, null);
        } else {
            activity.finishCanceled();
        }

    }
}
