// Stand-in for the WeChat SDK's BaseReq (obfuscated name com.tencent.mm.sdk.d.a): a request to WeChat.
package com.tencent.mm.sdk.d;

public abstract class a_2 {
}
