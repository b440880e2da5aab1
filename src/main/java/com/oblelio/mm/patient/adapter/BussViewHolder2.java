/*
 * Caches the views of one BussAdapter2 grid cell so getView can rebind a recycled cell without
 * calling findViewById again; it also keeps a reference to the adapter that created it.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BussViewHolder2 {

	final BussAdapter2 adapter;
	
	BussViewHolder2(BussAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	// 图标
	ImageView icon;
	// 名称
	TextView nameView;
	// 时间
	TextView timeView;
	// 原价
	TextView oldPriceView;
	// 现价
	TextView priceView;
	// 上下边线
	View topLine;
	View bottomLine;
	
}
