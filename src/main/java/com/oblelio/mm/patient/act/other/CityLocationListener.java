package com.oblelio.mm.patient.act.other;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * The city screen's own fix, when the home tab had none to pass: the located city fills the
 * first grid's cell.
 */
class CityLocationListener implements AMapLocationListener {
	final CitySelectActivity activity;

	CityLocationListener(CitySelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A failed fix, or a screen that closed for want of a city list, keeps the prompt.
		if (location == null || location.getAMapException().getErrorCode() != 0 || activity.locationAdapter == null)
			return;
		activity.locationCity = location.getCity();
		activity.locationCities.set(0, activity.locationCity);
		activity.locationAdapter.notifyDataSetChanged();
	}
}
