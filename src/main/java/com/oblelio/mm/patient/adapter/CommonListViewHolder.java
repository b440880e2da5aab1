/*
 * Caches one common row's icon, content and divider views, kept in the row's tag for reuse.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

class CommonListViewHolder{
    final CommonListAdapter owner;
    TextView leftIconTv;
    TextView rightIconTv;
    TextView contentTv;
    View divider;

    CommonListViewHolder(CommonListAdapter owner) {
        this.owner = owner;
    }
}
