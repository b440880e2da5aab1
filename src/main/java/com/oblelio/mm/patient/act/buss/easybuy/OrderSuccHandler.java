/*
 * Message loop for the order screen: 4097 sends an order-status request to statusCallback, and
 * 4098 shows the downloaded QR image in the header, but only once its file exists.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.os.Handler;
import android.os.Message;

import com.oblelio.mm.common.web.FileUtils;

class OrderSuccHandler extends Handler{

	final EasyOrderSuccActivity activity;
	
	OrderSuccHandler(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) { 
        case 4097: //轮询 
        	activity.statusRequest.sendOrderStatus(activity.statusCallback, activity.orderNum);
             break;
        case 4098://二维码
        	if (FileUtils.exists(activity.imagePath)) { 
     			activity.imageHelper.displayLocalImage(activity.headerImg, activity.imagePath);
           } 
          break;  
       default: 
    	   super.handleMessage(msg);
    	   break;
   }
		
	}
	
}
