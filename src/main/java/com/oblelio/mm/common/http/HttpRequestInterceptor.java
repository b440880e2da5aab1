/*
 * Adapts RequestPreparer to Apache HttpRequestBase requests: prepare casts the target and forwards
 * it to interceptRequest, so any other target type throws ClassCastException.
 */
package com.oblelio.mm.common.http;

import org.apache.http.client.methods.HttpRequestBase;

class HttpRequestInterceptor implements RequestPreparer {

	final BaseNetTask manager;

	HttpRequestInterceptor(BaseNetTask taskManager) {
		this.manager = taskManager;
	}

	@Override
	public void prepare(Object target, boolean isGet, boolean isMultipart) {
		this.interceptRequest((HttpRequestBase) target, isGet, isMultipart);
	}

	public void interceptRequest(HttpRequestBase request, boolean isGet, boolean isMultipart) {

	}
}
