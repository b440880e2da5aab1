/*
 * Handles the title back button: a click on title_back_img finishes the search as canceled, so no
 * address is returned. The hardware back key differs, finishing with code 4103 and the intent.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/******************************************************** 
 * @content 返回按钮点击监听
 * 
 *********************************************************/
class SearchBackClickListener extends DebouncedClickListener {
	final EasySearchActivity activity;

	SearchBackClickListener(final EasySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.title_back_img:
			activity.finishCanceled();
			break;
		default:
			break;
		}
	}
}
