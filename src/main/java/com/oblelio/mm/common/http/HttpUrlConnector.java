/*
 * Sends GET, URL-encoded form POST and multipart POST requests through HttpURLConnection and
 * returns the response body stream. The public methods choose the TLS or plain helper from the URL
 * prefix. Each helper opens a connection, stores it in the connection field, lets configure run
 * the RequestPreparer before fixing POST settings, writes the body, and reads the response.
 * Content type, file field name and timeout come from the interface setters. abort disconnects the
 * last stored connection, so one instance suits one request at a time.
 */
package com.oblelio.mm.common.http;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import com.oblelio.mm.common.web.StringUtils;

public class HttpUrlConnector implements HttpTransport {

	/**
	 * Shared by all instances; it defers every check to the platform default verifier, keeping
	 * standard hostname matching for TLS requests.
	 */
	static HostnameVerifier hostnameVerifier = new SystemHostnameVerifier();
	protected RequestPreparer interceptor;
	protected int timeout;
	protected String contentType;
	protected String userAgent;
	protected String fieldName;
	/**
	 * Most recent connection from any request method; abort and getConnection act on it, so a new
	 * request replaces the handle.
	 */
	protected HttpURLConnection connection;

	/**
	 * Timeout defaults to 30000 ms, and content type and field name default to empty. configure
	 * and openPlainStream call the preparer, so a null one makes those paths throw
	 * NullPointerException.
	 */
	public HttpUrlConnector(RequestPreparer interceptor) {
		this.interceptor = null;
		this.userAgent = "chrome";
		this.contentType = "";
		this.fieldName = "";
		this.timeout = 30000;
		this.connection = null;
		this.interceptor = interceptor;
	}

	private InputStream openSecureStream(String urlAddress, String cookie,
			ArrayList requestParams, boolean multipart, String filePath) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(urlAddress);
		installDefaultSslContext();
		HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
		if (!StringUtils.isEmpty(cookie)) {
			c.setRequestProperty("Cookie", cookie);
		}
		this.connection = c;
		configure(c, multipart);
		c.setHostnameVerifier(hostnameVerifier);

		if (multipart) {
			writeRequest(c.getOutputStream(), requestParams, filePath);
		} else {
			writeParams(c.getOutputStream(), requestParams);
		}
		// getInputStream sends the written request and throws IOException when the server answers
		// with status 400 or above, so error responses never yield a stream.
		inputStream = c.getInputStream();
		return inputStream;
	}

	private InputStream openStream(String urlAddress, String cookie, ArrayList requestParams,
			boolean multipart, String filePath) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(urlAddress);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		if (!StringUtils.isEmpty(cookie)) {
			c.setRequestProperty("Cookie", cookie);
		}
		this.connection = c;
		configure(c, multipart);

		if (multipart) {
			writeRequest(c.getOutputStream(), requestParams, filePath);
		} else {
			writeParams(c.getOutputStream(), requestParams);
		}
		inputStream = c.getInputStream();
		return inputStream;
	}

	private void writeParams(OutputStream outputStream, ArrayList requestParams)
			throws IOException {
		DataOutputStream output = new DataOutputStream(outputStream);
		String requestBody = HttpUtils.encodeParams(requestParams);
		output.write(requestBody.getBytes());
		output.flush();
		output.close();
	}

	private void configure(HttpURLConnection httpConnection, boolean isMultipart)
			throws ProtocolException {
		// The preparer runs first, so the method, flags, timeout and Content-Type set below
		// override its values; the boundary must match the one HttpUtils writes.
		interceptor.prepare(httpConnection, false, isMultipart);
		httpConnection.setRequestMethod("POST");
		httpConnection.setDoInput(true);
		httpConnection.setDoOutput(true);
		httpConnection.setUseCaches(false);
		httpConnection.setConnectTimeout(timeout);
		if (isMultipart) {
			httpConnection.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=7cd4a6d158c");
		} else {
			httpConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
		}
	}

	/**
	 * Null key and trust managers make SSLContext use the platform defaults; the factory becomes
	 * the process-wide default, and a failure is only printed.
	 */
	private static void installDefaultSslContext() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private InputStream openPlainStream(String urlAddress) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(urlAddress);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		this.connection = c;
		c.setUseCaches(false);
		interceptor.prepare(c, true, false);
		c.connect();
		inputStream = c.getInputStream();
		return inputStream;
	}

	private InputStream connectSecure(String urlAddress) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(urlAddress);
		installDefaultSslContext();
		HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
		this.connection = c;
		c.setUseCaches(false);
		c.setHostnameVerifier(hostnameVerifier);
		c.connect();
		inputStream = c.getInputStream();
		return inputStream;
	}

	@Override
	public InputStream postForm(String urlAddress, String cookie, ArrayList requestParams)
			throws IOException {
		boolean multipart = false;
		boolean secure = urlAddress.startsWith("https://");
		InputStream inputStream = null;

		if (secure) {
			inputStream = openSecureStream(urlAddress, cookie, requestParams, multipart, null);
		} else {
			inputStream = openStream(urlAddress, cookie, requestParams, multipart, null);
		}
		return inputStream;
	}

	@Override
	public InputStream postMultipart(String urlAddress, String cookie,
			ArrayList requestParams, String filePath) throws IOException {
		boolean multipart = true;
		boolean secure = urlAddress.startsWith("https://");
		InputStream inputStream = null;

		if (secure) {
			inputStream = openSecureStream(urlAddress, cookie, requestParams, multipart, filePath);
		} else {
			inputStream = openStream(urlAddress, cookie, requestParams, multipart, filePath);
		}
		return inputStream;
	}

	/**
	 * Failures are swallowed so cleanup code can call this even when no connection was opened.
	 */
	@Override
	public void abort() {
		try {
			if (connection != null) {
				this.connection.disconnect();
			}
		} catch (Exception ignored) {

		}
	}

	@Override
	public void setReferer(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * The value becomes the connect timeout in milliseconds used by configure; 10000 means ten
	 * seconds.
	 */
	@Override
	public void setRetryCount(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Parameter parts come first, then the file part; only writeFilePart writes the closing
	 * boundary, and closing the stream ends the body.
	 */
	protected void writeRequest(OutputStream output, ArrayList requestParams, String filePath)
			throws IOException {
		DataOutputStream out = new DataOutputStream(output);
		boolean isEmpty = true;
		if (requestParams != null) {
			HttpUtils.writeParams(out, requestParams);
		}
		if (!TextUtils.isEmpty(filePath)) {
			isEmpty = false;
		}

		if (!isEmpty) {
			// The file name is the text after the last slash: "/sdcard/a.jpg" gives "a.jpg", and a
			// path without a slash (index -1) keeps the whole path.
			int separator = filePath.lastIndexOf("/");
			String fileName = filePath.substring(separator + 1);
			HttpUtils.writeFilePart(out, filePath, this.contentType, this.fieldName, fileName);
		}
		out.flush();
		out.close();
	}

	@Override
	public InputStream get(String urlAddress) throws IOException {
		boolean secure = urlAddress.startsWith("https://");
		InputStream inputStream = null;

		if (secure) {
			inputStream = connectSecure(urlAddress);
		} else {
			inputStream = openPlainStream(urlAddress);
		}
		return inputStream;
	}

	@Override
	public void setUrl(String contentType) {
		this.contentType = contentType;
	}

	@Override
	public HttpURLConnection getConnection() {
		return this.connection;
	}

}
