package com.oblelio.mm.common.callback;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through and drops the repeats that follow it closely. */
public abstract class DebouncedClickListener implements View.OnClickListener {

	private static final long INTERVAL = 500L;
	private long lastClick;

	public DebouncedClickListener() {
	}

	@Override
	public final void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (lastClick != 0 && now - lastClick < INTERVAL) return;
		lastClick = now;
		onSingleClick(v);
	}

	public abstract void onSingleClick(View v);
}
