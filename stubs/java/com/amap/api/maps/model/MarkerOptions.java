// Stand-in for AMap's marker options (AMap SDK not available): position, title, snippet and icon of a marker to add.
package com.amap.api.maps.model;

public class MarkerOptions {
	LatLng position;
	String title, snippet;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
