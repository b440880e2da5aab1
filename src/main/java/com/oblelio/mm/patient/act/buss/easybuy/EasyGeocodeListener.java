/*
 * Turns the reverse-geocode reply for the map centre into the address shown on the easy-buy
 * screen. It stores the formatted address as addrDetail and the city as pendingText. For addr and
 * the label it prefers the first POI's title, also kept as selectedPoi, and falls back to the
 * formatted address. Any failure clears addrReady and shows state 2.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class EasyGeocodeListener implements OnGeocodeSearchListener {

	final EasyMainActivity activity;

	EasyGeocodeListener(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				activity.addrReady = true;
				activity.addrDetail = result.getRegeocodeAddress().getFormatAddress();
				activity.pendingText = result.getRegeocodeAddress().getCity();
				if (result.getRegeocodeAddress().getPois().size() > 0) {
					activity.addr = ((PoiItem) result.getRegeocodeAddress().getPois()
							.get(0)).getTitle();
					activity.selectedPoi = (PoiItem) result.getRegeocodeAddress().getPois()
							.get(0);
					activity.addrText.setText(activity.addr);
				} else if (!StringUtils.isEmpty(result.getRegeocodeAddress()
						.getFormatAddress())) {
					activity.addr = result.getRegeocodeAddress()
							.getFormatAddress();
					activity.addrText.setText(activity.addr);
				} else {
					activity.addrText.setText(R.string.msg_easy_buy_move);
					activity.addrReady = false;
					activity.updateState(2);
				}
				// State 1 needs the cloud search to have already set timeReady.
				if (activity.addrReady && activity.timeReady) {
					activity.updateState(1);
				}
			} else {
				activity.addrReady = false;
				activity.updateState(2);
			}
		} else {
			activity.addrReady = false;
			activity.updateState(2);
		}
	}
}
