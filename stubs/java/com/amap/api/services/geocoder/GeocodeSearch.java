// Stand-in for AMap's geocoder (AMap SDK not available): reverse geocoding answered by the backend stand-in's /amap/regeo, delivered on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInBackend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeocodeSearch {
	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Calls onRegeocodeSearched(result, 0) with the address and the places near the query's point. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint p = query.getPoint();
		StandInBackend.get("/amap/regeo", data -> {
			JSONObject o = (JSONObject) data;
			JSONArray a = o.getJSONArray("pois");
			List<PoiItem> pois = new ArrayList<PoiItem>();
			for (int i = 0; i < a.length(); i++)
				pois.add(PoiItem.fromJson(a.getJSONObject(i)));
			return new RegeocodeResult(new RegeocodeAddress(o.getString("formatAddress"), o.getString("city"), pois));
		}, (result, code) -> {
			if (listener != null) listener.onRegeocodeSearched(result, code);
		}, "location", p.getLongitude() + "," + p.getLatitude(), "radius", query.getRadius());
	}
}
