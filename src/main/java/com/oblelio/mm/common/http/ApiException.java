package com.oblelio.mm.common.http;

import android.content.Context;

import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

/**
 * A failed request: a network code (10000001 unreachable, 10000002 timeout, 10000003 any other
 * error) or a code and message the server answered with.
 */
public class ApiException extends Exception {

	private final int code;
	private final String serverMessage;

	public ApiException(int code) {
		this(code, null);
	}

	public ApiException(int code, String serverMessage) {
		super(code + (serverMessage == null ? "" : ": " + serverMessage));
		this.code = code;
		this.serverMessage = serverMessage;
	}

	/** The server's message when it gave one, else the app's own text for the code. */
	public String getErrorMessage(Context context) {
		if (!StringUtils.isEmpty(serverMessage)) return serverMessage;
		if (code == 10000001 || code == 10000002) return context.getString(R.string.msg_network_timeout);
		return context.getString(R.string.msg_system_error);
	}
}
