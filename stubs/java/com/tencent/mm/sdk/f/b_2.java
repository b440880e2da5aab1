// Stand-in for the WeChat SDK's PayResp (obfuscated name com.tencent.mm.sdk.f.b): the payment's outcome.
package com.tencent.mm.sdk.f;

public class b_2 extends com.tencent.mm.sdk.d.b_2 {
	@Override
	public int a() {
		return 5;
	}
}
