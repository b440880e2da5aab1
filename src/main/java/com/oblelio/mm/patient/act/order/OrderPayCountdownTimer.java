/*
 * Drives the payment countdown label. Above one minute it shows whole minutes and rewrites the
 * text only when that count drops, tracking it in lastIndex. At one minute or less it shows
 * seconds on every tick. When the countdown ends, an OK dialog is shown whose handler resends the
 * order request.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.patient.R;

class OrderPayCountdownTimer implements CountdownListener
{
    final OrderPayActivity activity;

    OrderPayCountdownTimer(OrderPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (millisUntilFinished > 60 * 1000) {
            // Integer division floors: 125000 ms gives 2, and the label changes to 1 only below
            // 120000 ms.
            final int minutes = (int) (millisUntilFinished / 60000);
            // A negative lastIndex means no minute value has been shown yet, so the first tick
            // writes the current one.
            if (activity.lastIndex < 0) {
                activity.lastIndex = minutes;
                if (activity.countDownTv != null) {
                    activity.countDownTv.setText(String.format(activity.getString(R.string.msg_order_coundown),
                            activity.lastIndex + activity.getString(R.string.msg_time_unit)));
                }
            }

            if (minutes < activity.lastIndex) {
                activity.lastIndex = minutes;
                if (activity.countDownTv != null) {
                    activity.countDownTv.setText(String.format(activity.getString(R.string.msg_order_coundown),
                            activity.lastIndex + activity.getString(R.string.msg_time_unit)));
                }
            }
        } else {
            final int seconds = (int) (millisUntilFinished / 1000);
            activity.countDownTv.setText(String.format(activity.getString(R.string.msg_order_coundown),
                    seconds + activity.getString(R.string.msg_time_min_unit)));
        }
    }

    @Override
    public void onFinish() {
        final String strMsg = activity.getString(R.string.msg_order_expire);
        activity.showOkDialog(activity, strMsg, new OrderPayExpireCallback(this));
    }
}
