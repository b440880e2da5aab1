package com.oblelio.mm.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/** One way of sending a request (setRetryCount is the connect timeout, setUrl the file's content type, setReferer its field name). */
public interface HttpTransport {
	InputStream postForm(String url, String cookie, ArrayList params) throws IOException;

	InputStream postMultipart(String url, String cookie, ArrayList params, String filePath) throws IOException;

	InputStream get(String url) throws IOException;

	void abort();

	void setReferer(String fieldName);

	void setRetryCount(int timeout);

	void setUrl(String contentType);

	HttpURLConnection getConnection();
}
