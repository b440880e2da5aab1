/*
 * Passes a row tap to the adapter's ItemClickListener with the position, the view and a Bundle
 * whose content key holds that row's unhighlighted string.
 */
package com.oblelio.mm.patient.adapter;

import android.os.Bundle;
import android.view.View;

class CommonListClickListener implements View.OnClickListener {
    final int position;
    final CommonListAdapter adapter;

    CommonListClickListener(CommonListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("content", adapter.getStringAt(position));
        adapter.clickListener.onItemClick(position, v, data);
    }
}
