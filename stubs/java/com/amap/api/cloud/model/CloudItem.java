// Stand-in for AMap cloud search's table row (AMap cloud SDK not available): position, title, snippet and the table's custom fields.
package com.amap.api.cloud.model;

import java.util.HashMap;

public class CloudItem {
	private final String title, snippet;
	private final LatLonPoint point;
	private final HashMap<String, String> customfield;

	public CloudItem(LatLonPoint point, String title, String snippet, HashMap<String, String> customfield) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.customfield = customfield;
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

	public HashMap<String, String> getCustomfield() {
		return customfield;
	}
}
