/*
 * Caches a confirm list row's text view so recycled rows skip findViewById.
 */
package com.oblelio.mm.patient.adapter2;

import android.widget.TextView;

class ConfirmListViewHolder {
	
	final ConfirmListAdapter adapter;

	TextView contentView;
	
	ConfirmListViewHolder(ConfirmListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
