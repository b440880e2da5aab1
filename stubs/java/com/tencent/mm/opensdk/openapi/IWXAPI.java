// Stand-in for the WeChat OpenSDK's IWXAPI (sharing only): the calls the app makes to share a page.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Hands a share request to WeChat. */
	boolean sendReq(SendMessageToWX.Req req);
}
