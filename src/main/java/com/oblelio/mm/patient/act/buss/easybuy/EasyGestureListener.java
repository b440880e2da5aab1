/*
 * Shows or hides the info panel on vertical flings. A fling ending more than 50 pixels above its
 * start shows infoView. One ending more than 50 pixels below its start hides it.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class EasyGestureListener extends GestureDetector.SimpleOnGestureListener {

    final EasyMainActivity activity;

    EasyGestureListener(EasyMainActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if ((e1.getY() - e2.getY() > 50.0F) && (Math.abs(velocityY) > 0.0F)) {
            if (activity.infoView.getVisibility() == View.GONE) {
                activity.infoView.setVisibility(View.VISIBLE);
            }
        } else if ((e2.getY() - e1.getY() > 50.0F) && (Math.abs(velocityY) > 0.0F)) {
            if (activity.infoView.getVisibility() == View.VISIBLE) {
                activity.infoView.setVisibility(View.GONE);
            }
        }
        // The fling is never reported as consumed.
        return false;
    }
}
