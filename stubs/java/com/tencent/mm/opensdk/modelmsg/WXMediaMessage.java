// Stand-in for the WeChat OpenSDK's WXMediaMessage: title, description, thumbnail and the shared page.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
