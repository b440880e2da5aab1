// Not an AMap class: how the AMap search stand-ins (geocode, POI, cloud) and the pay stand-ins (billing state) reach the backend stand-in server.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.oblelio.mm.common.ServerConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * GETs ServerConfig.getBaseUrl() + path + "?" + params on a background thread, turns the reply's
 * "data" into a result there, and hands it to the listener on the main looper with code 0.
 * A failed connection gives code 27, an error reply or unreadable data code 32; the result is then
 * null.
 */
public final class StandInBackend {
	public interface Parser<T> {
		T parse(Object data) throws Exception;
	}

	public interface Delivery<T> {
		void deliver(T result, int code);
	}

	public static final int OK = 0, NETWORK_ERROR = 27, SERVER_ERROR = 32;

	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "amap-stand-in");
		t.setDaemon(true);
		return t;
	});

	private StandInBackend() {
	}

	/** params: name, value, name, value… (null values are sent empty). */
	public static <T> void get(final String path, final Parser<T> parser, final Delivery<T> delivery, Object... params) {
		StringBuilder q = new StringBuilder(ServerConfig.getBaseUrl()).append(path);
		for (int i = 0; i < params.length; i += 2) {
			q.append(i == 0 ? '?' : '&').append(params[i]).append('=');
			q.append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), java.nio.charset.StandardCharsets.UTF_8));
		}
		final String url = q.toString();
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			T result = null;
			int code;
			try {
				String body = read(url);
				try {
					JSONObject reply = new JSONObject(body);
					code = reply.optInt("code", -1) == 0 ? OK : SERVER_ERROR;
					if (code == OK) result = parser.parse(reply.opt("data"));
				} catch (Exception e) {
					code = SERVER_ERROR;
				}
			} catch (Exception e) {
				code = NETWORK_ERROR;
			}
			final T r = result;
			final int c = code;
			main.post(() -> delivery.deliver(r, c));
		});
	}

	/** Whether the backend stand-in's billing state (GET /billing/state) says paid; blocks; false when it can't be asked. */
	public static boolean billingPaid() {
		try {
			return read(ServerConfig.getBaseUrl() + "/billing/state").replace(" ", "").contains("\"data\":true");
		} catch (Exception e) {
			return false;
		}
	}

	private static String read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
