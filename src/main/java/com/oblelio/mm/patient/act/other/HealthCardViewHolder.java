/*
 * Holds the four views of one health card row so that HealthCardAdapter can rebind a recycled row
 * without searching its layout again.
 */
package com.oblelio.mm.patient.act.other;

import android.widget.TextView;

import com.oblelio.mm.patient.widget.RoundImageView;

class HealthCardViewHolder {
    TextView nameText;
    TextView relationText;
    TextView cardIdText;
    RoundImageView headerImage;

    final HealthCardAdapter adapter;

    HealthCardViewHolder(HealthCardAdapter adapter) {
        this.adapter = adapter;
    }
}
