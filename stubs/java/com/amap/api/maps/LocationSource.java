// Stand-in for AMap's location source (AMap SDK not available): the app feeds fixes to the map's my-location layer.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
