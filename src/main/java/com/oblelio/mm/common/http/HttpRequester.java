package com.oblelio.mm.common.http;

/** The transport for platforms before SDK 9; it sends the same way as HttpUrlConnector. */
class HttpRequester extends HttpUrlConnector {

	HttpRequester(RequestPreparer preparer) {
		super(preparer);
	}
}
