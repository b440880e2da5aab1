package com.oblelio.mm.patient.parse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a region list (/area/openedCities, /area/serviceAreas: data[]{code, name}) into two
 * lists paired by position: index 0 the codes, index 1 the names.
 */
public class RegionJsonParser {
	private static RegionJsonParser instance = null;

	public static synchronized RegionJsonParser getInstance() {
		if (instance == null) {
			instance = new RegionJsonParser();
		}
		return instance;
	}

	public ArrayList parse(String json) throws JSONException {
		JSONArray array = new JSONObject(json).getJSONArray("data");
		ArrayList<String> codes = new ArrayList<>();
		ArrayList<String> names = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject region = array.getJSONObject(i);
			codes.add(region.getString("code"));
			names.add(region.getString("name"));
		}
		ArrayList<ArrayList<String>> lists = new ArrayList<>();
		lists.add(codes);
		lists.add(names);
		return lists;
	}
}
