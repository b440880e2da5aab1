/*
 * On click, aborts order generation: it cancels the pending request registered with
 * activity.callback, clears both animations and closes with result -1.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;

class EasyOrderGenClickListener extends DebouncedClickListener {

    final EasyOrderGenActivity activity;
    EasyOrderGenClickListener(EasyOrderGenActivity act) {
        this.activity = act;
    }

    @Override
    public void onSingleClick(View v) {
        activity.placeOrderRequest.cancel(activity.callback);
        activity.logoView.clearAnimation();
        activity.orderStateLayout.clearAnimation();
        activity.finishWithResult(-1, null);
    }
}
