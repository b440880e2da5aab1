package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.model.LatLng;

/**
 * Hides the info panel when the map is tapped; with the panel already hidden, a tap changes
 * nothing.
 */
class EasyMapClickListener implements OnMapClickListener {

	final EasyMainActivity activity;

	EasyMapClickListener(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		if (activity.infoView.getVisibility() == View.VISIBLE) {
			activity.infoView.setVisibility(View.GONE);
		}
	}
}
