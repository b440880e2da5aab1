/*
 * When the avatar download finishes, posts message 0 so the handler starts blurring the freshly
 * downloaded file.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.patient.download.ImageDownloadCallback;

class BlurDownloadCallback implements ImageDownloadCallback
{
	final MineFragment outer;
	BlurDownloadCallback(MineFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onDownloaded()
	{
		outer.handler.sendEmptyMessage(0);
	}
}
