/*
 * Caches the views of one CouponSelectAdapter row; the field names do not describe their content,
 * since getView binds each field to a view whose id and data differ from its name.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

class ItemHolder {

	final CouponSelectAdapter adapter;
	
	ItemHolder(CouponSelectAdapter adapter) {
		this.adapter = adapter;
	}
	
	// 图标
	TextView nameText;
	// 名称
	TextView timeText;
	// 描述
	TextView countText;
	// 有效期
	TextView priceText;
	// 虚线
	TextView statusText;
	// 提示
	TextView detailText;
	// 金额
	TextView dateText;
	// 主布局
	View divider;
	
}
