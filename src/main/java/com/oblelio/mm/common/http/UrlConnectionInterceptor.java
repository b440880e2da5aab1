/*
 * Adapts RequestPreparer to HttpURLConnection: prepare casts the target and forwards it to
 * interceptConnection, so any other target type throws ClassCastException.
 */
package com.oblelio.mm.common.http;

import java.net.HttpURLConnection;

class UrlConnectionInterceptor implements RequestPreparer {

	final BaseNetTask manager;

	UrlConnectionInterceptor(BaseNetTask taskManager) {
		this.manager = taskManager;
	}

	@Override
	public void prepare(Object target, boolean isGet, boolean isMultipart) {
		this.interceptConnection((HttpURLConnection) target, isGet, isMultipart);
	}

	public void interceptConnection(HttpURLConnection connection, boolean isGet,
			boolean isMultipart) {

	}
}
