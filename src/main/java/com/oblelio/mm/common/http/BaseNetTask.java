package com.oblelio.mm.common.http;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.oblelio.mm.common.callback.ObjectCallback;

/**
 * Runs requests on a worker thread and hands each result to its callback on the main thread.
 * Every reply is a JSON envelope {"code", "msg", "data"}: code 0 gives onResult(0, body),
 * code 1 (no valid session) onResult(1, error), any other code onResult(-1, ApiException).
 */
public class BaseNetTask {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected Context context;
	final List<RequestTask> tasks = new CopyOnWriteArrayList<RequestTask>();
	final RequestPreparer failureHandler = new UrlConnectionInterceptor(this);
	final RequestPreparer successHandler = new HttpRequestInterceptor(this);
	private final CallbackHandler handler = new CallbackHandler(this);

	public BaseNetTask(Context context) {
		this.context = context;
	}

	public String getContentType() {
		return "image/jpeg";
	}

	public String getFileFieldName() {
		return "file";
	}

	public void execute(String url, ArrayList params, String filePath, ObjectCallback callback) {
		RequestTask task = new RequestTask(this);
		task.useGet = false;
		task.url = url;
		task.params = params;
		task.filePath = filePath;
		task.callback = callback;
		tasks.add(task);
		EXECUTOR.execute(task);
	}

	void parseResponse(RequestTask task, HttpTransport transport, InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
		String body = out.toString("UTF-8");
		try {
			JSONObject envelope = new JSONObject(body);
			int code = envelope.getInt("code");
			if (code == 0) {
				task.result = body;
				sendMessage(0, task);
			} else {
				task.error = new ApiException(code, envelope.optString("msg"));
				sendMessage(code == 1 ? 1 : -1, task);
			}
		} catch (org.json.JSONException e) {
			task.error = new ApiException(10000003);
			sendMessage(-1, task);
		}
	}

	void sendMessage(int what, RequestTask task) {
		handler.sendMessage(Message.obtain(handler, what, task));
	}

	/** Detaches a callback from the requests still pending, so no result reaches it. */
	public void removeCallback(ObjectCallback callback) {
		for (RequestTask task : tasks) {
			if (task.callback == callback) task.callback = null;
		}
	}

	public void cancel(ObjectCallback callback) {
		removeCallback(callback);
	}
}
