/*
 * Turns map panning into the service point used for address lookup and provider search. While the
 * camera moves, the label shows the move prompt and addrSet is cleared. When the camera stops on a
 * new target, both readiness flags drop, state 0 is shown and the target is stored in
 * serviceLatLng. The address and provider search are then refreshed, unless this is the first far
 * move from lastLatLng; in that case a dialog asks first, and its two listeners call back into
 * refreshAddressText or recentre the map.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.model.CameraPosition;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class EasyCameraChangeListener implements OnCameraChangeListener {

	final EasyMainActivity activity;

	EasyCameraChangeListener(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public void onCameraChange(CameraPosition camera) {
		// Any move invalidates a preset address, so the next refreshAddressText reverse-geocodes
		// the new centre.
		activity.addrSet = false;
		activity.addrText.setText(R.string.msg_easy_buy_move);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// A match on both coordinates counts as unchanged. The last label is restored without a
		// new search, preferring addr, then addrDetail, then the prompt.
		if (activity.serviceLatLng[0] == cameraPosition.target.latitude
				&& activity.serviceLatLng[1] == cameraPosition.target.longitude) {
			if (!StringUtils.isEmpty(activity.addr)) {
				activity.addrText.setText(activity.addr);
			} else if (!StringUtils.isEmpty(activity.addrDetail)) {
				activity.addrText.setText(activity.addrDetail);
			} else {
				activity.addrText.setText(R.string.msg_easy_buy_move);
			}
			return;
		}
		activity.addrReady = false;
		activity.timeReady = false;
		activity.updateState(0);
		activity.serviceLatLng[0] = cameraPosition.target.latitude;
		activity.serviceLatLng[1] = cameraPosition.target.longitude;
		Logger.debug(activity.logTag, "onCameraChangeFinish->curPoint={"
				+ activity.serviceLatLng[0] + "," + activity.serviceLatLng[1]
				+ "}");
		// locateDone makes the dialog appear at most once; later far moves go straight to
		// refreshAddressText.
		if (activity.distanceFromService(activity.lastLatLng) > activity.tipDistance
				&& !activity.locateDone) {
			activity.locateDone = true;
			String msg = activity.getResources().getString(
					R.string.msg_easy_buy_move_tip);
			activity.showOkCancelDialog(activity, msg, new EasyMoveCancelListener(
					this), new EasyMoveConfirmListener(this));
		} else {
			refreshAddressText();
		}
	}

	final void refreshAddressText() {
		if (activity.addrSet) {
			activity.addrReady = true;
			activity.addrText.setText(activity.addr);
		} else {
			activity.reverseGeocode();
		}
		activity.searchCloud();
	}
}
