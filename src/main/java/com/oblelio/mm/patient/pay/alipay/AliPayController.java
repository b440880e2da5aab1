package com.oblelio.mm.patient.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.oblelio.mm.patient.pay.result.PayResultCallback;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays an order with the Alipay app: the order goes to the SDK's PayTask off the main thread, and
 * its answer (resultStatus 9000 = paid) comes back to the callback on the main thread.
 */
public class AliPayController {

	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{(\\d*)\\}");
	private static final Pattern MEMO = Pattern.compile("memo=\\{([^}]*)\\}");

	private final Activity activity;
	private final PayResultCallback callback;

	public AliPayController(Activity activity, PayResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/** amountCents in fen; timeoutMinutes is how long Alipay keeps the order open. */
	public void pay(String subject, String body, int amountCents, String orderNum, String timeoutMinutes) {
		final String orderInfo = "out_trade_no=\"" + orderNum + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + String.format(Locale.US, "%.2f", amountCents / 100.0) + "\"&it_b_pay=\""
				+ timeoutMinutes + "m\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				Matcher status = STATUS.matcher(result);
				Matcher memo = MEMO.matcher(result);
				final boolean paid = status.find() && "9000".equals(status.group(1));
				final String message = memo.find() ? memo.group(1) : "";
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onPayResult(paid, message);
					}
				});
			}
		}).start();
	}
}
