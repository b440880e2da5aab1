/*
 * Handles the favourite toggle reply after closing the waiting dialog. On success, the toast is
 * picked from isFavorite before any change, so a doctor that was a favourite gets the cancel
 * message.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.DoctorDao;

class DoctorDetailFavCallback implements ObjectCallback {
	
	final DoctorDetailActivity activity;

	DoctorDetailFavCallback(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object result) {
		activity.dismissWaitingDialog();
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case -1:
			activity.dismissWaitingDialog();
			ApiException ex = (ApiException)result;
			activity.showToast(ex.getErrorMessage(activity));
			break;
		case 0:
			activity.showToastRes(activity.isFavorite ? R.string.msg_contact_cancel_favority : R.string.msg_contact_set_favority);
			// When sourceType is "fav", the local doctor record is deleted and the screen finishes
			// with result 1 instead of updating the icon.
			if ("fav".equals(activity.sourceType)) {
				DoctorDao.getInstance().deleteById(activity.doctor.getId());
				activity.finishWithResult(1, null);
			} else {
				// Otherwise the flag flips and the icon follows it: for example false becomes
				// true, giving color_red, icon_fav and the icon animation.
				activity.isFavorite = !activity.isFavorite;
				int colorId = activity.isFavorite ? R.color.color_red : R.color.color_white;
				activity.favIcon.setTextColor(activity.getResources().getColor(colorId));
				activity.favIcon.setText(activity.isFavorite ? R.string.icon_fav : R.string.icon_no_fav);
				activity.animateFavIcon();
				// The stored flag is keyed by the provider id.
				DoctorDao.getInstance().updateFavorite(activity.doctor.getTitle(), activity.isFavorite);
			}
			break;
		}
	}

}
