/*
 * Debounced share buttons: share2FriendView calls shareTo(0), share2GroupView calls shareTo(1),
 * and other ids do nothing.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class ShareViewClickListener extends DebouncedClickListener {
	final ShareActivity activity;

	ShareViewClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.share2FriendView:
			activity.shareTo(0);
			break;
		case R.id.share2GroupView:
			activity.shareTo(1);
			break;
		}
	}
}
