/*
 * Item click for the city list: the clicked position goes unchanged to saveSelectedCity, the same
 * kind of index CitySelectItemClickListener takes from activity.cities.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;
import android.widget.AdapterView;

class CitySelectItemListener implements AdapterView.OnItemClickListener {
	final CitySelectActivity activity;
	CitySelectItemListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.saveSelectedCity(position);
	}
}
