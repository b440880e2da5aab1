/*
 * Handles a tap on an ordering row. When the adapter's owner has a listener and its selectedIndex
 * is negative, it closes the popup and then reports the row position.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class OrderingItemClickListener implements OnClickListener {

	final OrderingSelectAdapter owner;
	final int position;
	
	OrderingItemClickListener(OrderingSelectAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.owner.listener != null && owner.owner.selectedIndex < 0) {
			owner.owner.dismissPopup();
			owner.owner.listener.onItemClick(position, v, null);
		}
	}

}
