/*
 * Item click for the located-city entry. The clicked position is ignored, and the city in
 * locationCity is saved only if it appears in the cities list; otherwise msg_location_no_support
 * is shown.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;
import android.widget.AdapterView;

import com.oblelio.mm.patient.R;

class CitySelectItemClickListener implements AdapterView.OnItemClickListener {
	final CitySelectActivity activity;
	CitySelectItemClickListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The opened cities are keyed by the located city's name (data[].city, e.g. 北京市).
		if (activity.cities.contains(activity.locationCity)) {
			// indexOf returns the first match, so duplicate names resolve to the earliest entry.
			int index = activity.cities.indexOf(activity.locationCity);
			activity.saveSelectedCity(index);
		} else {
			activity.showToastRes(R.string.msg_location_no_support);
		}
	}
}
