/*
 * Caches a buss row's icon, text, select and divider views so BussAdapter finds each one once per
 * inflated row.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BussViewHolder {
    final BussAdapter owner;
    ImageView icon;
    TextView firstTv;
    TextView newTv;
    TextView secondTv;
    TextView thirdTv;
    ImageView selectImg;
    View bottomDivider;
    View topDivider;
    View lineDivider;

    BussViewHolder(BussAdapter owner) {
        this.owner = owner;
    }
}
