/*
 * Stops locating on the order-confirm screen if no location has arrived by the time it runs; once
 * location is set, it does nothing.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.c.Logger;

class EasyLocateTimeoutTask implements Runnable {

    final EasyOrderConfirmActivity activity;
    EasyLocateTimeoutTask(EasyOrderConfirmActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        if (activity.location == null) {
            Logger.debug("Yol", "20秒内还没有定位成功，停止定位");
            activity.stopLocating();
        }
    }
}
