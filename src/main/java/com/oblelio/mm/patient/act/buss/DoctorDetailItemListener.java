package com.oblelio.mm.patient.act.buss;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.listener.ItemClickListener;

/**
 * An in-home service picked from the OrderingSelectPopup panel (a position in tnServices) is
 * ordered with this provider, as the order button does for a listed service.
 */
class DoctorDetailItemListener implements ItemClickListener {

	final DoctorDetailActivity activity;

	DoctorDetailItemListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, View view, Bundle data) {
		if (UserManager.getInstance().queryUser() == null) {
			activity.startLoginActivity();
		} else {
			activity.selectedService = (PatientInfo) activity.tnServices.get(position);
			activity.orderTime = activity.selectedService.getBirthday();
			activity.orderMoney = activity.selectedService.getGender();
			activity.loadServiceDetail();
		}
	}

}
