/*
 * Puts one map marker per CloudItem in the list onto the given map, and can take them all off
 * again. Each marker stores its item index as its object. Its icon shows whether the item's
 * serviceitems field matches the keyword.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.amap.api.cloud.model.CloudItem;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MapMarkerManager {

	private AMap map;
	private List items;
	private String keyword;
	private ArrayList markers = new ArrayList();

	public MapMarkerManager(AMap mAMap, List items, String key) {
		this.map = mAMap;
		this.items = items;
		this.keyword = key;
	}
	
	/**
	 * 添加Marker到地图中。
	 */
	public void addMarkers() {
		for (int i = 0; i < items.size(); i++) {
			Marker marker = map.addMarker(createMarkerOptions(i));
			// The stored index lets a marker be mapped back to items.get(i).
			marker.setObject(i);
			markers.add(marker);
		}
	}


	/**
	 * 去掉Marker。
	 */
	public void removeMarkers() {
		for (Iterator iter = markers.iterator(); iter.hasNext();) {
			Marker marker = (Marker) iter.next();
			marker.remove();
		}
	}

	private MarkerOptions createMarkerOptions(int index) {
		String icon = (String) ((CloudItem) items.get(index)).getCustomfield().get("serviceitems");
		int resId = 0;
		// 服务项目不含关键字或为"t0"时显示忙碌图标
		if(StringUtils.isEmpty( icon ))
			resId = R.drawable.doctor_mark_busy_icon;
		else{
			// A field containing the keyword gets the normal icon unless it is exactly "t0". For
			// example, with keyword "t1", the field "t1,t2" is normal, "t3" is busy, and an empty
			// field is busy as handled above.
			resId = icon.contains( keyword ) && !"t0".equals( icon ) ? 
		        R.drawable.doctor_mark_icon : R.drawable.doctor_mark_busy_icon;
		}
		return new MarkerOptions()
				.position(
						new LatLng(((CloudItem) items.get(index))
								.getLatLonPoint().getLatitude(),
								((CloudItem) items.get(index)).getLatLonPoint()
										.getLongitude())).title(getMarkerTitle(index)).snippet(getMarkerSnippet(index))
				.icon(BitmapDescriptorFactory.fromResource(resId));
	}

	protected String getMarkerTitle(int position) {
		return ((CloudItem) items.get(position)).getTitle();
	}

	protected String getMarkerSnippet(int position) {
		return ((CloudItem) items.get(position)).getSnippet();
	}
}
