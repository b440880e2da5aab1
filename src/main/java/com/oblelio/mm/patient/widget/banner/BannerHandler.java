/*
 * Handler that moves the banner's pager to the page index carried in the message's what field.
 */
package com.oblelio.mm.patient.widget.banner;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	
	final BannerView owner;
	
	BannerHandler(BannerView owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.pager.setCurrentItem(msg.what);
		super.handleMessage(msg);
	}
	
}
