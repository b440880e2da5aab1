// Stand-in for AMap search's place (AMap SDK not available): a named place with its address; shows as its title.
package com.amap.api.services.core;

import org.json.JSONObject;

public class PoiItem {
	private final String id, title, snippet;
	private final LatLonPoint point;

	public PoiItem(String id, LatLonPoint point, String title, String snippet) {
		this.id = id;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/** A place as the backend stand-in sends it: {id, name, address, loc "lng,lat"}. */
	public static PoiItem fromJson(JSONObject o) {
		String[] lngLat = o.optString("loc").split(",");
		return new PoiItem(o.optString("id"), new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
				o.optString("name"), o.optString("address"));
	}

	public String getPoiId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	@Override
	public String toString() {
		return title;
	}
}
