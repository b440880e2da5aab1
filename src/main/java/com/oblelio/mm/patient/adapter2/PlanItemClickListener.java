/*
 * Forwards a tap on a plan row to the popup's listener only when the row's icon value is "3" or
 * "4". Other rows, or a null listener, ignore the tap, and the popup stays open.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.view.View.OnClickListener;

import com.oblelio.mm.patient.model.ItemInfo;

class PlanItemClickListener implements OnClickListener {

	final PlanListAdapter adapter;
	final ItemInfo plan;
	final int position;
	
	PlanItemClickListener(PlanListAdapter adapter, ItemInfo plan, int position) {
		this.adapter = adapter;
		this.plan = plan;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.popup.listener != null && (plan.getIcon().equals("3") || plan.getIcon().equals("4"))) {
			adapter.popup.listener.onItemClick(position, v, null);
		}
	}

}
