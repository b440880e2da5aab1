/*
 * Confirm button of the city-change prompt: closes the dialog, then switches the home city to the
 * located one and saves it.
 */
package com.oblelio.mm.patient.act;

import android.view.View;

import com.oblelio.mm.patient.base.ButtonClickListener;

class CityChangeConfirmListener implements ButtonClickListener
{
	final CityLocationListener outer;
	CityChangeConfirmListener(CityLocationListener outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onButtonClick(View v, String type)
	{
		outer.outer.dismissAlertDialog();
		outer.applyLocatedCity();
	}
}
