/*
 * Keeps a detail row's title and content views so SinceActiveDetailAdapter can refill recycled
 * rows without lookups.
 */
package com.oblelio.mm.patient.act.buss;

import android.widget.TextView;

/**
 * Holder for detail item
 */
class SinceActiveItemHolder {
	
	TextView titleText;
    TextView contentText;

    final SinceActiveDetailAdapter adapter;

    SinceActiveItemHolder(SinceActiveDetailAdapter adapter) {
        this.adapter = adapter;
    }
	
}
