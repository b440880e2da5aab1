// Stand-in for AMap cloud search (AMap cloud SDK not available): the provider table searched around a point via the backend stand-in's /amap/cloud.
package com.amap.api.cloud.search;

import android.content.Context;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.services.core.StandInBackend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudSearch {
	public interface OnCloudSearchListener {
		void onCloudSearched(CloudResult result, int rCode);

		void onCloudItemDetailSearched(CloudItemDetail detail, int rCode);
	}

	/** A circle: centre and radius in metres. */
	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	/** A table id, a filter (sent, ignored by the stand-in server) and a bound; 20 rows a page unless set. */
	public static class Query {
		final String tableId, filter;
		final SearchBound bound;
		int pageSize = 20;

		public Query(String tableId, String filter, SearchBound bound) throws AMapCloudException {
			if (tableId == null || tableId.isEmpty()) throw new AMapCloudException("invalid table id");
			if (bound == null || bound.center == null) throw new AMapCloudException("invalid search bound");
			this.tableId = tableId;
			this.filter = filter;
			this.bound = bound;
		}

		public void setPageSize(int size) {
			pageSize = size;
		}
	}

	private OnCloudSearchListener listener;

	public CloudSearch(Context context) {
	}

	public void setOnCloudSearchListener(OnCloudSearchListener listener) {
		this.listener = listener;
	}

	/** Calls onCloudSearched(result, 0) with the table's rows inside the bound, nearest first. */
	public void searchCloudAsyn(final Query query) {
		LatLonPoint c = query.bound.center;
		StandInBackend.get("/amap/cloud", data -> {
			JSONArray a = (JSONArray) data;
			ArrayList<CloudItem> items = new ArrayList<CloudItem>();
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				String[] lngLat = o.getString("loc").split(",");
				HashMap<String, String> fields = new HashMap<String, String>();
				JSONObject f = o.getJSONObject("customfield");
				for (Iterator<String> k = f.keys(); k.hasNext();) {
					String key = k.next();
					fields.put(key, f.getString(key));
				}
				items.add(new CloudItem(new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
						o.getString("name"), o.getString("address"), fields));
			}
			return new CloudResult(query, items);
		}, (result, code) -> {
			if (listener != null) listener.onCloudSearched(result, code);
		}, "tableid", query.tableId, "filter", query.filter, "center", c.getLongitude() + "," + c.getLatitude(),
				"radius", query.bound.radius, "size", query.pageSize);
	}
}
