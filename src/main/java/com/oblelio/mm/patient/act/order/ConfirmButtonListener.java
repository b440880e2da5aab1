/*
 * Debounced click handler for the pay-success screen. A click on the view with id confirmBtn ends
 * the order flow through PaySuccActivity.finishOrderFlow, and clicks on any other view are
 * ignored.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/**
 * Handles clicks on the confirm button.
 */
class ConfirmButtonListener extends DebouncedClickListener {

     final PaySuccActivity activity;

     ConfirmButtonListener(PaySuccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                activity.finishOrderFlow();
                break;
        }
    }

}
