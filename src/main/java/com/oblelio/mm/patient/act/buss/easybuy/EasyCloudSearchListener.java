/*
 * Receives provider cloud-search results for the easy-buy map. It draws a marker for each result
 * through a new MapMarkerManager and builds proIds, a comma-joined provider id list. It also picks
 * the duration shown as showtime. A failed reply, a reply for another query, or one with no
 * matching provider sets timeReady false and state 2. State 1 is set only once addrReady is also
 * true.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.CloudItemDetail;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch.OnCloudSearchListener;
import com.amap.api.maps.model.LatLng;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.web.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class EasyCloudSearchListener implements OnCloudSearchListener {

	final EasyMainActivity activity;

	EasyCloudSearchListener(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public void onCloudItemDetailSearched(CloudItemDetail arg0, int arg1) {
	}

	@Override
	public void onCloudSearched(CloudResult result, int rCode) {
		Logger.debug(activity.logTag, "rCode=" + rCode + ",result=" + result);
		if (rCode == 0 && result != null
				&& result.getQuery() != null
				&& result.getQuery().equals(activity.cloudQuery)) {// 搜索poi的结果
			activity.poiList = result.getClouds();
			if (activity.poiList != null && activity.poiList.size() > 0) {
				activity.aMap.clear();
				activity.proIds = "";
				activity.orderRequester = new MapMarkerManager(
						activity.aMap, activity.poiList, activity.timeKey);
				activity.orderRequester.removeMarkers();
				activity.orderRequester.addMarkers();
				// pidMaps is keyed by distance, so two providers at exactly the same float
				// distance keep only the later id, and that id is joined twice.
				HashMap<Float, String> pidMaps = new HashMap<Float, String>();
				ArrayList<Float> distances = new ArrayList<Float>();
				for (CloudItem cloudItem : activity.poiList) {
					LatLng p = new LatLng(cloudItem.getLatLonPoint()
							.getLatitude(), cloudItem.getLatLonPoint()
							.getLongitude());
					float distance = activity.distanceFromService(p);
					String proId = (String) cloudItem.getCustomfield().get(
							"providerid");
					String serviceItems = (String) cloudItem
							.getCustomfield().get("serviceitems");
					// A provider counts only if its serviceitems contains the selected timeKey and
					// is not exactly "t0".
					if (!StringUtils.isEmpty(serviceItems)
							&& serviceItems.contains(activity.timeKey)
							&& !"t0".equals(serviceItems)) {
						distances.add(distance);
						pidMaps.put(distance, proId);
					}
				}
				if (distances.size() > 0) {
					// Ascending order puts the nearest provider first, e.g. hits at 800 and 120
					// give proIds "idOf120,idOf800".
					Collections.sort(distances);
					for (int i = 0; i < distances.size(); i++) {
						if (i == 0) {
							activity.proIds = pidMaps
									.get(distances.get(i));
						} else {
							activity.proIds += ","
									+ pidMaps.get(distances.get(i));
						}
					}
					// The nearest distance picks durationOptions by the thresholds 100, 500, 1000
					// and 3000, e.g. 420 gives index 1 and 5000 gives index 4.
					if (distances.get(0) <= 100) {
						activity.showtime = activity.durationOptions[0];
					} else if (distances.get(0) <= 500) {
						activity.showtime = activity.durationOptions[1];
					} else if (distances.get(0) <= 1000) {
						activity.showtime = activity.durationOptions[2];
					} else if (distances.get(0) <= 3000) {
						activity.showtime = activity.durationOptions[3];
					} else {
						activity.showtime = activity.durationOptions[4];
					}
					activity.timeReady = true;
					if (activity.addrReady && activity.timeReady) {
						activity.updateState(1);
					}
				} else {
					activity.timeReady = false;
					activity.updateState(2);
				}
			} else {
				activity.timeReady = false;
				activity.updateState(2);
			}
		} else {
			activity.timeReady = false;
			activity.updateState(2);
		}
	}
}
