package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches every child view of a contact row, so rebinding a recycled row needs no lookups. It is
 * created only on inflation and stored as the tag.
 */
class ContactViewHolder {

	final ContactAdapter adapter;
	
	ContactViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	// 姓名
	TextView nameView;
	// 手机号
	TextView phoneView;
	// 地址
	TextView addressView;
	// 背景
	View backView;
	// 编辑图标
	TextView editIcon;
	// 竖分割线
	View verLine;
	// 横分割线
	View horLine;
	// 编辑
	View editView;
	// 操作
	View operateView;
	// 设为默认
	View defaultView;
	TextView defaultTv;
	TextView defaultIcon;
	// 删除
	View deleteView;
	TextView deleteTv;
	TextView deleteIcon;
	// 上下边线
	View topLine;
	View bottomLine;
	
}
