/*
 * Click handler that asks the coupon information activity to open the coupon rule through
 * openCouponRule.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class CouponInforSecondClickListener implements ClickListener {

    final CouponInforActivity activity;

    CouponInforSecondClickListener(CouponInforActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCouponRule();
    }

}
