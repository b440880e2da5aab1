/*
 * Forwards a grid icon click to BussAdapter2's ItemClickListener, passing the captured position,
 * the clicked view and null as the last argument.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;

class BussClickListener2 implements View.OnClickListener {
	
	final BussAdapter2 adapter;
	final int position;
	
	BussClickListener2(BussAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(position, v, null);
	}

}
