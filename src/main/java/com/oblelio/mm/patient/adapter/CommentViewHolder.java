/*
 * Caches the four text views of a CommentAdapter row for reuse across recycled views.
 */
package com.oblelio.mm.patient.adapter;

import android.widget.TextView;

class CommentViewHolder {

	final CommentAdapter adapter;
	
	CommentViewHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	// 姓名
	TextView nameView;
	// 时间
	TextView timeView;
	// 内容
	TextView contentView;
	//服务信息
	TextView serviceView;

}
