/*
 * Reacts to the re-select button of ClipHeadPicActivity by calling pickImage again.
 * DebouncedClickListener passes clicks on through onSingleClick, and clicks on any other view id
 * are ignored.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class ReelectClickListener extends DebouncedClickListener {
    final ClipHeadPicActivity activity;

    ReelectClickListener(ClipHeadPicActivity target) {
        activity = target;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.reelecBtn:
                activity.pickImage();
                break;
        }
    }
}
