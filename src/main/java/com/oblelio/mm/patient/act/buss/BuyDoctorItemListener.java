package com.oblelio.mm.patient.act.buss;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.patient.listener.ItemClickListener;

/**
 * A tap on a listed service's icon: its detail is fetched (DoctorDetailServiceCallback), then
 * BussDetailActivity opens for that row, which pendingSelect remembers.
 */
class BuyDoctorItemListener implements ItemClickListener {

	final DoctorDetailActivity activity;

	BuyDoctorItemListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position, View view, Bundle data) {
		activity.pendingSelect = position;
		activity.showWaitingDialog(false, "");
		activity.serviceApi.getServingDetail(activity.serviceCallback1, activity.serviceAdapter.getBussAt(position).getName());
	}

}
