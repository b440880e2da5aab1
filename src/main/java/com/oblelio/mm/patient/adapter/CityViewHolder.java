/*
 * Holds the single name TextView of a CityAdapter row so recycled rows skip findViewById.
 */
package com.oblelio.mm.patient.adapter;

import android.widget.TextView;

class CityViewHolder {

	final CityAdapter adapter;
	
	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;

}
