/*
 * Passes each debounced click on a CommonTitle view to the listener that the title holds for that
 * view, and does nothing when that listener is null.
 */
package com.oblelio.mm.patient.widget;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;

class CommonTitleClickListener extends DebouncedClickListener {

    /**
     * The title whose view fields and listener fields are read on every click, so a listener set
     * on the title later takes effect without building a new instance.
     */
    final CommonTitle title;

    CommonTitleClickListener(CommonTitle title) {
        this.title = title;
    }

    @Override
    public void onSingleClick(View v) {
        // Views are matched by reference, in order, and the first match wins. The back button,
        // leftImage and leftIcon all go to leftIconListener, while rightImage and rightIcon share
        // rightIconListener.
        if (v == title.rightText) {
            if (title.rightTextListener != null) {
                title.rightTextListener.onClick(v);
            }
        } else if (v == title.leftText) {
            if (title.leftTextListener != null) {
                title.leftTextListener.onClick(v);
            }
        } else if (v == title.rightImage) {
            if (title.rightIconListener != null) {
                title.rightIconListener.onClick(v);
            }
        } else if (v == title.leftImage) {
            if (title.leftIconListener != null) {
                title.leftIconListener.onClick(v);
            }
        } else if (v == title.backButton) {
            if (title.leftIconListener != null) {
                title.leftIconListener.onClick(v);
            }
        } else if (v == title.leftIcon) {
            if (title.leftIconListener != null) {
                title.leftIconListener.onClick(v);
            }
        } else if (v == title.rightIcon) {
            if (title.rightIconListener != null) {
                title.rightIconListener.onClick(v);
            }
        }
    }

}
