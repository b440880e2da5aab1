// Stand-in for AMap's map UI settings (AMap SDK not available): the stand-in map draws no controls, so these change nothing.
package com.amap.api.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setLogoPosition(int position) {
	}
}
