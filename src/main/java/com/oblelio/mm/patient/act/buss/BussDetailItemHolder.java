/*
 * Caches a detail row's title and content text views so BussDetailAdapter can refill recycled
 * rows.
 */
package com.oblelio.mm.patient.act.buss;

import android.widget.TextView;

class BussDetailItemHolder {
	
	TextView titleText;
    TextView contentText;

    final BussDetailAdapter adapter;

    BussDetailItemHolder(BussDetailAdapter adapter) {
        this.adapter = adapter;
    }

}
