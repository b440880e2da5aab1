package com.oblelio.mm.patient.listener;

import android.os.Bundle;
import android.view.View;

/** A tap on a banner page (BannerView.setBannerListener); every ItemClickListener is one. */
public interface OnItemClickListener {
	void onItemClick(int position, View view, Bundle data);
}
