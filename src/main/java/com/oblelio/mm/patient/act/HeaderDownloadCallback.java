/*
 * After the first avatar download completes, posts message 0 so the handler produces the blurred
 * background copy.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.patient.download.ImageDownloadCallback;

class HeaderDownloadCallback implements ImageDownloadCallback
{
	final MineFragment outer;
	HeaderDownloadCallback(MineFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onDownloaded()
	{
		outer.handler.sendEmptyMessage(0);
	}
}
