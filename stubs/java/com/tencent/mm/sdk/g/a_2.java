// Stand-in for the WeChat SDK's IWXAPI (obfuscated name com.tencent.mm.sdk.g.a).
package com.tencent.mm.sdk.g;

import android.content.Intent;

public interface a_2 {
	/** registerApp. */
	boolean a(String appId);

	/** handleIntent: hands WeChat's answer, if the intent brings one, to the handler. */
	boolean a(Intent intent, b_2 handler);

	/** sendReq. */
	boolean a(com.tencent.mm.sdk.d.a_2 req);

	/** isWXAppInstalled. */
	boolean a();
}
