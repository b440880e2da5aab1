/*
 * Caches the views of one CouponAdapter row, including the colored bar, the value and unit pair,
 * the type icon and the overlay icon, so rebinding a recycled row avoids findViewById.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

class CouponViewHolder {

	final CouponAdapter adapter;
	
	CouponViewHolder(CouponAdapter adapter) {
		this.adapter = adapter;
	}
	
	// 名称
	TextView nameView;
	// 备注
	TextView remarkView;
	// 有效期
	TextView periodView;
	// 色块
	View colorLine;
	// 值(金额、折数)
	TextView valueView;
	// 单位(元、折)
	TextView unitView;
	// 主图标(表示优惠券类型)
	TextView logoIcon;
	// 覆盖图标(表示优惠券是否可用，以及过期状态)
	TextView disLogoIcon;
	// 下边线
	View bottomLine;
	
}
