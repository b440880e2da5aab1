/*
 * Returns the chosen search suggestion to the caller. The clicked row's address text goes into the
 * activity's intent, plus its latitude and longitude when POIs are loaded, and the activity then
 * finishes with result -1.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.oblelio.mm.patient.listener.ItemClickListener;

/*************************************************
 * @content 1，选定地址返回 2，选定地址为空处理
 * 
 **************************************************/
class PoiSelectListener implements ItemClickListener {
	final EasySearchActivity activity;

	PoiSelectListener(final EasySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, View v, Bundle bundle) {
		// POI不为空
		if (activity.poiItems != null && activity.poiItems.size() > 0 && activity.suggestWords != null
				&& activity.suggestWords.size() > 0) {
			Double latitude = 0.0, longitude = 0.0;
			PoiItem poiItem = null;
			// When the list holds one more row than there are POIs, row 0 has no POI and row n
			// maps to poiItems n-1. For example, row 3 uses item 2, and row 0 leaves both
			// coordinates at 0.0.
			if (activity.poiItems.size() == activity.suggestWords.size() - 1) {
				// 首项不对应POI
				if (position > 0) {
					poiItem = activity.poiItems.get(position - 1);
				}
			} else {
				poiItem = activity.poiItems.get(position);
			}

			if (poiItem != null) {
				latitude = poiItem.getLatLonPoint().getLatitude();
				longitude = poiItem.getLatLonPoint().getLongitude();
			}
			activity.intent.putExtra("easyBuyLatitude", latitude);// 选择的地址纬度
			activity.intent.putExtra("easyBuyLongitude", longitude);// 选择的地址经度
		}
		// 传递地址
		activity.intent.putExtra("easyBuyAddr", bundle.getString("content"));
		activity.finishWithResult(-1, activity.intent);
	}
}
