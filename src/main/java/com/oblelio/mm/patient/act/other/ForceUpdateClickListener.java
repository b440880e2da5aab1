/*
 * Debounced click handler on the forced update screen that starts the update when the update
 * button is clicked; other view ids do nothing.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class ForceUpdateClickListener extends DebouncedClickListener {

    final ForceUpdateActivity activity;

    ForceUpdateClickListener(ForceUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.updateBtn:
                activity.startUpdate();
                break;
        }
    }

}
