/*
 * Drives the avatar blur cycle: message 0 starts a background blur thread, and message 1, posted
 * by that thread, redraws both images. Messages are dropped once the fragment is detached.
 */
package com.oblelio.mm.patient.act;

import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler
{
	final MineFragment outer;
	MineHandler(MineFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if(outer.getActivity() == null)
			return;
		switch(msg.what)
		{
			case 0:		// 处理模糊图片
				new Thread(new AvatarLoadRunnable(this)).start();
				break;
			case 1:		// 更新模糊图片
				outer.refreshHeaderImages();
				break;
		}
	}
}
