package com.oblelio.mm.common.callback;

/** What a web page reports: a result, a wish to reload, a call. */
public interface UserActionListener {
	void onResult(boolean success);

	void onRefresh();

	void onCall(String phone);
}
