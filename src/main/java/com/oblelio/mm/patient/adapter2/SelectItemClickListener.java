/*
 * Handles a tap on a select list row. If the popup has a listener and its selectedIndex is
 * negative, it closes the popup and then passes the row position to the listener.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

class SelectItemClickListener implements OnClickListener {

	final SelectListAdapter adapter;
	final int position;
	
	SelectItemClickListener(SelectListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.popup.listener != null && adapter.popup.selectedIndex < 0) {
			adapter.popup.dismissPopup();
			adapter.popup.listener.onItemClick(position, v, null);
		}
	}

}
