/*
 * Debounced clicks that show or hide the enlarged header picture on the card detail screen. Each
 * click keeps bigPicShown in step with the layout's visibility and plays the activity's in or out
 * animation.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class HealthCardDetailViewClickListener extends DebouncedClickListener {
   final  HealthCardDetailActivity activity;

    HealthCardDetailViewClickListener(HealthCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.headPicBigView:
                activity.bigPicShown = false;
                activity.bigPicLayout.startAnimation(activity.outAnimation);
                activity.bigPicLayout.setVisibility(View.GONE);
                break;
            case R.id.headerImg:
                // The enlarged view opens only when the card has a header picture URL, so with
                // none, tapping the header does nothing.
                if (!StringUtils.isEmpty(activity.card.getHeaderPic())) {
                    activity.bigPicShown = true;
                    activity.bigPicLayout.startAnimation(activity.inAnimation);
                    activity.bigPicLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
