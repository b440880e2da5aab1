// Stand-in for the WeChat OpenSDK's WXWebpageObject: the link a share points to.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
