package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Holds one item row's views so that a recycled row skips the view lookups.
 */
class ItemHolder {
    TextView nameText;
    TextView countText;
    TextView priceText;
    TextView detailText;
    TextView timeText;
    TextView dateText;
    TextView statusText;
    View divider;
    final ItemListAdapter adapter;

    ItemHolder(ItemListAdapter adapter) {
        this.adapter = adapter;
    }
}
