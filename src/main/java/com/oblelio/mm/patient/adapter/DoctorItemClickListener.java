/*
 * Forwards a tap on a row's header image to the adapter's item listener, with the row position
 * fixed at bind time.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;

class DoctorItemClickListener implements View.OnClickListener {
    final DoctorListAdapter adapter;
    final int position;
    DoctorItemClickListener(DoctorListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(position, v, null);
    }
}
