/*
 * After an image download finishes it posts message 4098, so the handler, not this callback, puts
 * the image on screen.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.patient.download.ImageDownloadCallback;

class OrderSuccRefreshCallback implements ImageDownloadCallback{

	final EasyOrderSuccActivity activity;
	
	OrderSuccRefreshCallback(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onDownloaded() {
		//发送刷新二维码图片的消息
		activity.handler.sendEmptyMessage(4098);	
		
	}

}
