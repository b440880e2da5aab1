/*
 * Forwards an icon tap to the adapter's ItemClickListener, passing the position captured at bind
 * time, the view and a null bundle.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;

class BussClickListener implements View.OnClickListener {
    final int position;
    final BussAdapter adapter;

    BussClickListener(BussAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(position, v, null);
    }
}
