// Stand-in for AMap's map UI settings (AMap SDK not available): the stand-in map draws no controls, so these are only kept.
package com.amap.api.maps;

public class UiSettings {
	boolean zoomControls = true, myLocationButton;
	int logoPosition;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}
}
