/*
 * Debounced click handler for the doctor detail screen, covering the favourite toggle, the
 * tnServices list panel, comments, ordering and the two share targets. Each branch reads and
 * writes activity state directly, and the share branches close the drawer after sharing.
 */
package com.oblelio.mm.patient.act.buss;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

class DoctorDetailClickListener extends DebouncedClickListener {

	final DoctorDetailActivity activity;

	DoctorDetailClickListener(DoctorDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.title_fav_icon:
			// The request sends the inverted flag; DoctorDetailFavCallback flips isFavorite only
			// after the server accepts it.
			if (activity.userSession == null) {
				activity.showToastRes(R.string.msg_not_login);
				activity.startLoginActivity();
			} else {
				activity.showWaitingDialog(false, "");
				activity.queryApi.updateFavoriteProvider(activity.queryCallback, !activity.isFavorite, activity.doctor.getTitle());
			}
			break;
		case R.id.tnOrderingView:
			// A null list and an empty list both give the empty-service toast instead of an empty
			// panel.
			if (activity.tnServices == null || activity.tnServices.size() <= 0) {
				activity.showToastRes(R.string.msg_dr_tnfw_empty);
			} else {
				activity.panelHelper.showList(activity.getString(R.string.title_tnfw_list), activity.tnServices);
			}
			break;
		case R.id.commentView:
			if (activity.hasComment) {
				activity.goComment();
			}
			break;
		case R.id.drOrderBtn:
			if (UserManager.getInstance().queryUser() == null) {
				activity.startLoginActivity();
			} else if (activity.selectedService == null) {
				activity.showToastRes(R.string.msg_dr_no_serv_select);
                activity.contentScroll.fullScroll(View.FOCUS_DOWN);
			} else {
                // The chosen service's getBirthday and getGender values are stored as orderTime
                // and orderMoney, so they are already set when loadServiceDetail runs.
                activity.orderTime = activity.selectedService.getBirthday();
                activity.orderMoney = activity.selectedService.getGender();
				activity.loadServiceDetail();
			}
			break;
		case R.id.wchatShareLayout:
			activity.drawerLayout.closeDrawer(activity.wechatShareLayout);
			break;
		case R.id.share2FriendView:
			activity.share(0);
			if (activity.drawerLayout.isDrawerOpen(activity.wechatShareLayout)) {
				activity.drawerLayout.closeDrawer(activity.wechatShareLayout);
			}
			break;
		case R.id.share2GroupView:
			activity.share(1);
			if (activity.drawerLayout.isDrawerOpen(activity.wechatShareLayout)) {
				activity.drawerLayout.closeDrawer(activity.wechatShareLayout);
			}
			break;
        default:
            break;
		}
	}

}
