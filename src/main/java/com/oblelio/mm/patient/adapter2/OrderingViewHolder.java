/*
 * Caches an ordering row's views, its root and two text lines, for reuse by OrderingSelectAdapter.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.widget.TextView;

class OrderingViewHolder {
	
	final OrderingSelectAdapter adapter;

	View rowView;
	TextView primaryText;
	TextView secondaryText;
	
	OrderingViewHolder(OrderingSelectAdapter adapter) {
		this.adapter = adapter;
	}
	
}
