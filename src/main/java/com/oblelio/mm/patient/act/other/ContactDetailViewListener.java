/*
 * Routes debounced clicks on the contact detail form to the activity by view id, hiding the soft
 * keyboard before each. The street picker depends on the area. The area text is first copied into
 * the activity, and streets are offered only when both that text and the area code are non-empty.
 * Otherwise the user sees a prompt and is sent to area selection.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class ContactDetailViewListener extends DebouncedClickListener {
	
	final ContactDetailActivity activity;
	
	ContactDetailViewListener(ContactDetailActivity act) {
		this.activity = act;
	}
	
	@Override
	public void onSingleClick(View v) {

		activity.hideKeyboard();
		
		switch (v.getId()) {
		
		case R.id.selectView:
			activity.pickContact();
			break;
		case R.id.sexSelectView:
			activity.toggleSex();
			break;
		case R.id.cityView:
			activity.selectName();
			break;
		case R.id.areaView:
			activity.selectArea();
			break;
		case R.id.streetView:
			//1、先获取输入的区域信息
			activity.areaName = activity.areaTv.getText().toString().trim();
			//2、判断控件内容不为空且地区代码存在
			if (!StringUtils.isEmpty(activity.areaName) && !StringUtils.isEmpty(activity.areaCode)) {
				activity.selectStreet();
			}
			else {
				activity.showToastRes(R.string.msg_contact_addr_area_error);
				activity.selectArea();
			}
			break;
		case R.id.slideBtn:
			activity.toggleSlide();
			break;
		case R.id.completeBtn:
			activity.submit();
			break;

		}
	}
	
}
