// Stand-in for AMap's place search (AMap SDK not available): keyword search answered by the backend stand-in's /amap/poi, delivered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInBackend;

import java.util.ArrayList;

import org.json.JSONArray;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	/** A keyword, a category (ignored by the stand-in) and a city name or code; pages count from 0. */
	public static class Query {
		private final String keyword, category, city;
		private int pageSize = 20, pageNum;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int size) {
			pageSize = size;
		}

		public void setPageNum(int num) {
			pageNum = num;
		}
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Calls onPoiSearched(result, 0) with the places of the query's city whose name or address holds the keyword. */
	public void searchPOIAsyn() {
		StandInBackend.get("/amap/poi", data -> {
			JSONArray a = (JSONArray) data;
			ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
			for (int i = 0; i < a.length(); i++)
				pois.add(PoiItem.fromJson(a.getJSONObject(i)));
			return new PoiResult(query, pois);
		}, (result, code) -> {
			if (listener != null) listener.onPoiSearched(result, code);
		}, "keywords", query.keyword, "types", query.category, "city", query.city, "page", query.pageNum, "size", query.pageSize);
	}
}
