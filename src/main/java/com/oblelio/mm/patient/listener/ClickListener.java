package com.oblelio.mm.patient.listener;

import android.view.View;

/** A click on one of CommonTitle's buttons (and on views that take the same listener). */
public interface ClickListener {
	void onClick(View v);
}
