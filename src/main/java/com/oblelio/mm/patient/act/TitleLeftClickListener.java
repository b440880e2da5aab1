/*
 * Left title button: marks the request as user-started so the list response opens city selection,
 * then requests the opened-city list.
 */
package com.oblelio.mm.patient.act;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class TitleLeftClickListener implements ClickListener
{
	final HomeFragment outer;
	TitleLeftClickListener(HomeFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(View v)
	{
		// 设置请求标识
		outer.locationRequested = true;
		outer.showLoadingDialog(false, "");
		outer.openedCitiesRequest.request(outer.cityListCallback);
	}
}
