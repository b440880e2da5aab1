// Stand-in for the XG push SDK's message data: the content it carries.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String content;

	public XGPushClickedResult(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [content=" + content + "]";
	}
}
