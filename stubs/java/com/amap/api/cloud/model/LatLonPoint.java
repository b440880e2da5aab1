// Stand-in for AMap cloud search's coordinate (AMap cloud SDK not available).
package com.amap.api.cloud.model;

public class LatLonPoint {
	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
