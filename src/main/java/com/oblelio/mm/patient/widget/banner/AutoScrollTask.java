/*
 * Timer task that, when the banner has more than one image, posts the next page index to the
 * banner's handler, going back to 0 after the last page.
 */
package com.oblelio.mm.patient.widget.banner;

import android.os.Message;

import java.util.TimerTask;

class AutoScrollTask extends TimerTask{
	
	final BannerView owner;
	
	AutoScrollTask(BannerView owner) {
		this.owner=owner;
	}
	
	@Override
    public void run() {  
		Message msg = new Message();  
        if(owner.images.size() > 1){
            int max = owner.images.size()-1;
            int currentIndex = owner.pager.getCurrentItem();
		    if (currentIndex == max) {  
		        msg.what = 0;  
		    } else{
		    	msg.what = currentIndex+1; 
		    }
            owner.handler.sendMessage(msg);
        }
     }  
}
