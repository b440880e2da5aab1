// Stand-in for the XG push SDK's message data: the content it carries.
package com.tencent.android.tpush;

public class XGPushTextMessage {

	private final String content;

	public XGPushTextMessage(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage [content=" + content + "]";
	}
}
