/*
 * Click handler that leaves the coupon information screen by calling the activity's finishCanceled
 * and does nothing else.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class CouponInforActionClickListener implements ClickListener {

    final CouponInforActivity activity;

    CouponInforActionClickListener(CouponInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }

}
