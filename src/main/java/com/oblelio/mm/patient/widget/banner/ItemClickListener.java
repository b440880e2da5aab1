/*
 * Click handler for one banner page position that passes the position and view to the adapter's
 * current listener, with null as the third argument.
 */
package com.oblelio.mm.patient.widget.banner;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final BannerAdapter adapter;
	final int position;
	
	ItemClickListener(BannerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.onItemClick(this.position, view, null);
		}
	}

}
