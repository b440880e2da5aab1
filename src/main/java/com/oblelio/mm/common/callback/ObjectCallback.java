package com.oblelio.mm.common.callback;

/**
 * The result of a request: 0 = success with the reply's body, -1 = failure with an ApiException,
 * 1 = the session is missing or no longer valid.
 */
public interface ObjectCallback {
	void onResult(int statusCode, Object response);
}
