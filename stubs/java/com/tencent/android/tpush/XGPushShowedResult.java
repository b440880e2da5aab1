// Stand-in for the XG push SDK's message data: the content it carries.
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String content;

	public XGPushShowedResult(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [content=" + content + "]";
	}
}
