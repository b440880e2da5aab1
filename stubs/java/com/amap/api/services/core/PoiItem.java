// Stand-in for AMap search's place (AMap SDK not available): a named place with its address; shows as its title.
package com.amap.api.services.core;

import org.json.JSONObject;

public class PoiItem {
	private final String title;
	private final LatLonPoint point;

	public PoiItem(LatLonPoint point, String title) {
		this.point = point;
		this.title = title;
	}

	/** A place as the backend stand-in sends it: {id, name, address, loc "lng,lat"}. */
	public static PoiItem fromJson(JSONObject o) {
		String[] lngLat = o.optString("loc").split(",");
		return new PoiItem(new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])), o.optString("name"));
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	@Override
	public String toString() {
		return title;
	}
}
