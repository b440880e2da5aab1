package com.oblelio.mm.common.http;

/** Gets a request ready before it is sent. */
public interface RequestPreparer {
	void prepare(Object target, boolean isGet, boolean isMultipart);
}
