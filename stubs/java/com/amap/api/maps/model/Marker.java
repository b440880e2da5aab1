// Stand-in for AMap's map marker (AMap SDK not available): a marker the map holds until it is removed.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private final List<Marker> owner;
	private final MarkerOptions options;

	/** Made by AMap.addMarker; owner is the map's marker list. */
	public Marker(List<Marker> owner, MarkerOptions options) {
		this.owner = owner;
		this.options = options;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}

	public void setObject(Object object) {
	}

	public void remove() {
		owner.remove(this);
	}
}
