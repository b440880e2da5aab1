// Stand-in for the WeChat SDK's BaseResp (obfuscated name com.tencent.mm.sdk.d.b): WeChat's answer.
package com.tencent.mm.sdk.d;

public abstract class b_2 {
	/** errCode: 0 = done, -2 = the user cancelled. */
	public int a;

	/** The answer's type; 5 = pay. */
	public abstract int a();
}
