/*
 * Dispatches debounced clicks on the easy-buy main screen by view id. The buy button does nothing
 * until timeSelected is true. A logged-in user then gets a waiting dialog and the can-place-order
 * check, with its answer going to cancelListener. Without a user, it opens the login screen with
 * request code 4099. Other ids toggle the info panel, open two web pages, recentre the map, or
 * open address search with request code 4103.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.content.Intent;
import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.LoginActivity;

class EasyMainViewClickListener extends DebouncedClickListener {

	final EasyMainActivity activity;

	EasyMainViewClickListener(EasyMainActivity act) {
		this.activity = act;
	}

	@Override
	public void onSingleClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.easyBuyBtn:
			if (activity.timeSelected) {
				if (activity.currentUser != null) {
					activity.showWaitingDialog(false, null);
					activity.cancelHelper.canPlaceOrder(activity.cancelListener);
				} else {
					activity.showToastRes(R.string.msg_not_login);
					intent = new Intent();
					intent.setClass(activity, LoginActivity.class);
					activity.startActivityForResult(intent, 4099);
				}
			}
			break;
		case R.id.servDurationView:
			activity.infoView
					.setVisibility(activity.infoView.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
			break;
		case R.id.tabooInfoTv:
			activity.openWebPage("http://www.homecare.example/app-pages/contraindication.html");
			break;
		case R.id.orderNoticeTv:
			activity.openWebPage("http://www.homecare.example/app-pages/order-notice.html");
			break;
		case R.id.myLocationView:
			activity.moveToLocation();
			break;
		case R.id.addrView:
			// Search opens only once selectedPoi is set; the city in pendingText is sent as ""
			// when unset, so the extra is never null.
			if (activity.selectedPoi != null) {
				intent = new Intent();
				intent.putExtra("easyBuyCityName",
						StringUtils.isEmpty(activity.pendingText) ? ""
								: activity.pendingText);
				intent.putExtra("easyBuyAddr", activity.addr);
				intent.setClass(activity, EasySearchActivity.class);
				activity.startActivityForResult(intent, 4103);
			}
			break;
		default:
			break;
		}
	}
}
