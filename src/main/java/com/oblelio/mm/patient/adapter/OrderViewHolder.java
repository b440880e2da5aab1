/*
 * Caches one order row's avatar, five text views and bottom divider so OrderAdapter looks them up
 * once per inflated row.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

import com.oblelio.mm.patient.widget.RoundImageView;

class OrderViewHolder {
    final OrderAdapter owner;
    RoundImageView headerImg;
    TextView servNameTv;
    TextView drNameTv;
    TextView drPhoneTv;
    TextView promptTv;
    TextView statusTv;
    View bottomDivider;

    OrderViewHolder(OrderAdapter owner) {
        this.owner = owner;
    }
}
