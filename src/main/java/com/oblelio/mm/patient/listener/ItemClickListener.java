package com.oblelio.mm.patient.listener;

import android.os.Bundle;
import android.view.View;

/** A tap on a row (or on a view inside a row) of an adapter or a pick list. */
public interface ItemClickListener extends OnItemClickListener {
	void onItemClick(int position, View view, Bundle data);
}
