/*
 * Caches a time cell's label and select image, kept in the cell's tag for reuse.
 */
package com.oblelio.mm.patient.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TimeButtonViewHolder{
    final TimeButtonAdapter owner;
    TextView timeTv;
    ImageView selectImg;

    TimeButtonViewHolder(TimeButtonAdapter owner) {
        this.owner = owner;
    }
}
