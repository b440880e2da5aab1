/*
 * Receives the outcome of a payment call. Success goes on to onPaySuccess(true), and failure shows
 * a fixed pay-fail message.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.pay.result.PayResultCallback;

class PayMethodResultCallback implements PayResultCallback
{
    final PayMethodActivity activity;

    PayMethodResultCallback(PayMethodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPayResult(final boolean success, final String errMsg) {
        if (success) {
            activity.onPaySuccess(true);
        } else {
            activity.showToastRes(R.string.msg_buss_pay_fail);
        }
    }
}
