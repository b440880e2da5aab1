/*
 * Runs one HTTP call on a worker thread. It picks GET, form POST or multipart POST from useGet and
 * filePath, and hands the response stream to the manager for parsing. On failure it stores an
 * ApiException and sends the task back with code -1. The caller fills url, params, cookie,
 * filePath and callback before run, and each task owns its own transport.
 */
package com.oblelio.mm.common.http;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import com.oblelio.mm.common.callback.ObjectCallback;

class RequestTask implements Runnable {

	public boolean useGet;
	public ArrayList params;
	public String filePath;
	public ObjectCallback callback;
	public String result;
	public String url;
	public String cookie;
	public ApiException error;
	final BaseNetTask manager;
	private HttpTransport connector;

	public RequestTask(BaseNetTask taskManager) {
		this.manager = taskManager;
		this.useGet = true;
		this.params = null;
		this.filePath = null;
		this.callback = null;
		this.result = null;
		this.error = null;
		this.connector = null;
		// API level 9 and up use HttpUrlConnector with the manager's failureHandler as preparer;
		// older devices use HttpRequester with successHandler.
		if (Build.VERSION.SDK_INT >= 9) {
			this.connector = new HttpUrlConnector(manager.failureHandler);
		} else {
			this.connector = new HttpRequester(manager.successHandler);
		}
		// For HttpUrlConnector this sets a 10000 ms connect timeout.
		this.connector.setRetryCount(10000);
		this.connector.setUrl(manager.getContentType());
		this.connector.setReferer(manager.getFileFieldName());
	}

	private void sleepBriefly() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		InputStream stream = null;
		try {
			if (useGet) {
				stream = connector.get(url);
			} else if (TextUtils.isEmpty(filePath)) {
				stream = this.connector.postForm(url, this.cookie, this.params);
			} else {
				stream = this.connector
						.postMultipart(url, this.cookie, this.params, this.filePath);
			}
			manager.parseResponse(this, connector, stream);
		} catch (ConnectTimeoutException ctmie) {
			this.error = new ApiException(10000002);
			this.manager.sendMessage(-1, this);
		} catch (SocketTimeoutException stmie) {
			this.error = new ApiException(10000002);
			this.manager.sendMessage(-1, this);
		} catch (HttpHostConnectException ex) {
			this.error = new ApiException(10000001);
			this.manager.sendMessage(-1, this);
		} catch (UnknownHostException uxe) {
			this.error = new ApiException(10000001);
			this.manager.sendMessage(-1, this);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
			this.error = new ApiException(10000003);
			this.manager.sendMessage(-1, this);
		} catch (IOException e) {
			e.printStackTrace();
			this.error = new ApiException(10000003);
			this.manager.sendMessage(-1, this);
		} catch (Exception e) {
			e.printStackTrace();
			this.error = new ApiException(10000003);
			this.manager.sendMessage(-1, this);
		} finally {
			// Runs on success and failure alike, so the stream is closed and the connection
			// released before run returns.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			connector.abort();
			System.gc();
		}

		sleepBriefly();
	}
}
