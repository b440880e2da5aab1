/*
 * Right title button opens the QR code scanner with request code 4131, so the fragment's
 * onActivityResult receives the scan result.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;
import android.view.View;

import com.oblelio.mm.patient.act.other.QrcodeScanActivity;
import com.oblelio.mm.patient.listener.ClickListener;

class TitleRightClickListener implements ClickListener
{
	final HomeFragment outer;
	TitleRightClickListener(HomeFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(View v)
	{
		Intent nextAct = new Intent();
		nextAct.setClass(outer.getActivity(), QrcodeScanActivity.class);
		outer.startActivityForResult(nextAct, 4131);
	}
}
