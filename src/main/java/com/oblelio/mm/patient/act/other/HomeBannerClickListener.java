/*
 * Click handler that closes the home banner activity as canceled through finishCanceled, for any
 * view it is set on.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

class HomeBannerClickListener implements View.OnClickListener {
   final  HomeBannerActivity activity;

    HomeBannerClickListener(HomeBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishCanceled();
    }
}
