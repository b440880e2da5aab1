/*
 * Holds a select list row's text view so recycled rows skip lookups.
 */
package com.oblelio.mm.patient.adapter2;

import android.widget.TextView;

class SelectViewHolder {
	
	final SelectListAdapter adapter;

	TextView contentView;
	
	SelectViewHolder(SelectListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
