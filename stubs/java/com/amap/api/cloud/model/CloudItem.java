// Stand-in for AMap cloud search's table row (AMap cloud SDK not available): position, title, snippet, distance and the table's custom fields.
package com.amap.api.cloud.model;

import java.util.HashMap;

public class CloudItem {
	private final String id, title, snippet;
	private final LatLonPoint point;
	private final int distance;
	private final HashMap<String, String> customfield;

	public CloudItem(String id, LatLonPoint point, String title, String snippet, int distance, HashMap<String, String> customfield) {
		this.id = id;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.distance = distance;
		this.customfield = customfield;
	}

	public String getID() {
		return id;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	/** Metres from the search centre. */
	public int getDistance() {
		return distance;
	}

	public HashMap<String, String> getCustomfield() {
		return customfield;
	}
}
