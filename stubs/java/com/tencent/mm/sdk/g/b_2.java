// Stand-in for the WeChat SDK's IWXAPIEventHandler (obfuscated name com.tencent.mm.sdk.g.b).
package com.tencent.mm.sdk.g;

public interface b_2 {
	/** onReq: a request from WeChat. */
	void a(com.tencent.mm.sdk.d.a_2 req);

	/** onResp: WeChat's answer to a request sent with IWXAPI.sendReq. */
	void a(com.tencent.mm.sdk.d.b_2 resp);
}
