/*
 * Routes debounced clicks on the order-confirm screen. A tap on the main layout hides the
 * keyboard, the edit view starts address editing, and the order-state text restarts locating.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class EasyOrderConfirmClickDispatcher extends DebouncedClickListener {

    final EasyOrderConfirmActivity activity;
    EasyOrderConfirmClickDispatcher(EasyOrderConfirmActivity act) {
        this.activity = act;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.mainLayout:
                activity.hideKeyboard();
                break;
            case R.id.editView:
                activity.editAddress();
                break;
            case R.id.orderStateTv:
                // EasyLocateTimeoutTask stops this again if no location arrives.
                activity.startLocating();
                break;
            default:
                break;
        }
    }
}
