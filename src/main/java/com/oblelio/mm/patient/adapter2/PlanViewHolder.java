/*
 * Caches one plan timeline row's lines, markers, texts, comment view and clickable body for
 * PlanListAdapter's reuse.
 */
package com.oblelio.mm.patient.adapter2;

import android.view.View;
import android.widget.TextView;

class PlanViewHolder {
	
	final PlanListAdapter adapter;

	View topLine;
	View bottomLine;
	View bigRound;
	TextView smallRound;
	TextView promptOne;
	TextView promptTwo;
	TextView indexText;
	TextView timeText;
	View commentView;
	
	View mainLayout;
	
	PlanViewHolder(PlanListAdapter adapter) {
		this.adapter = adapter;
	}
	
}
