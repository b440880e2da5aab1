/*
 * Sends debounced clicks on MineFragment's entries back to the fragment, choosing the action by
 * view id; ids not listed do nothing. Most entries open a screen, and the password entry starts
 * ModifyPswActivity directly.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;
import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.ModifyPswActivity;

class MineClickListener extends DebouncedClickListener {
	final MineFragment fragment;

	MineClickListener(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onSingleClick(View view) {
		switch (view.getId()) {
		case R.id.userInforLy:
			fragment.openUserInfo();
			break;
		case R.id.msgImg:
			fragment.openMessages();
			break;
		case R.id.contactManagerView:
			fragment.openContactManager();
			break;
		case R.id.healthCardView:
			fragment.openHealthCard();
			break;
		case R.id.doctorFavView:
			fragment.openDoctorFavority();
			break;
		case R.id.couponView:
			fragment.openCoupons();
			break;
		case R.id.accountView:
			// The account entry shows a loading dialog first and then asks for the recharge rate,
			// with the answer going to the fragment's rechargeRateCallback.
			fragment.showLoadingDialog(false, "");
			fragment.rechargeRateRequest.request(fragment.rechargeRateCallback);
			break;
		case R.id.modifyPswView:
			fragment.startActivity(new Intent(fragment.getActivity(), ModifyPswActivity.class));
			break;
			
		}
	}
}
