// Stand-in for the Alipay app SDK's PayTask. Billing: pay() answers resultStatus 9000 (paid) only
// when the stand-in server's billing state (GET <mm.server.url>/billing/state, which only a test
// sets) says so; else, or when the server can't be asked, 6001 (the user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;


public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Pays the order described by orderInfo; blocks, so the caller runs it off the main thread. */
	public String pay(String orderInfo) {
		return com.amap.api.services.core.StandInBackend.billingPaid() ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
