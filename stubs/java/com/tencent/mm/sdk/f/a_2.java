// Stand-in for the WeChat SDK's PayReq (obfuscated name com.tencent.mm.sdk.f.a): a payment to make.
package com.tencent.mm.sdk.f;

public class a_2 extends com.tencent.mm.sdk.d.a_2 {
	/** appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign. */
	public String c, d, e, f, g, h, i;
}
