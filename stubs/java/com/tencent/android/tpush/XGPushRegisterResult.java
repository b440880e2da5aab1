// Stand-in for the XG push SDK's message data: the content it carries.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

	private final String content;

	public XGPushRegisterResult(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [content=" + content + "]";
	}
}
