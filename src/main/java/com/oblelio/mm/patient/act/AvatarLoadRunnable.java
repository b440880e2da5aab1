/*
 * Blurs the cached avatar file off the main thread, saves it to the blur path, then posts message
 * 1 so the images are redrawn.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.web.BlurUtils;
import com.oblelio.mm.common.web.FileUtils;

class AvatarLoadRunnable implements Runnable
{
	final MineHandler mineHandler;
	AvatarLoadRunnable(MineHandler mineHandler)
	{
		this.mineHandler = mineHandler;
	}
	
	@Override
	public void run()
	{
		FileUtils.saveBitmap(BlurUtils.blurFile(mineHandler.outer.getActivity(), mineHandler.outer.headerPath), mineHandler.outer.headerBlurPath);
		mineHandler.outer.handler.sendEmptyMessage(1);
	}
}
