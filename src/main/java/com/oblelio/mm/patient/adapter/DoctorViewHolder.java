/*
 * Holds one doctor row's child views, found once when the row is inflated and kept as its tag, so
 * rebinding needs no lookups.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.mm.patient.widget.RoundImageView;

class DoctorViewHolder {
    RoundImageView headerImage;
    TextView nameText;
    TextView serviceNumText;
    TextView serviceAreaText;
    TextView experienceText;
    ImageView selectImage;
    View bottomDivider;
    View topDivider;
    View lineDivider;
    View experienceView;
    final DoctorListAdapter adapter;

    DoctorViewHolder(DoctorListAdapter adapter) {
        this.adapter = adapter;
    }
}
