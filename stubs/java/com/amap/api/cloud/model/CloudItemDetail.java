// Stand-in for AMap cloud search's row details (AMap cloud SDK not available): the app never asks for them.
package com.amap.api.cloud.model;

import java.util.HashMap;

public class CloudItemDetail extends CloudItem {
	public CloudItemDetail(String id, LatLonPoint point, String title, String snippet, int distance, HashMap<String, String> customfield) {
		super(id, point, title, snippet, distance, customfield);
	}
}
