/*
 * Fetches an order's status the same way: common parameters plus orderNum are posted to the base
 * URL plus /preorder/status, and the caller's listener is handed through to
 * SessionNetTask.execute.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

//获取订单状态
public class OrderStatusRequest2 extends SessionNetTask {

	private final String path = "/preorder/status";

	public OrderStatusRequest2(Context context) {
		super(context);
	}

	/**
	 * 获取订单状态
	 * 
	 * @param orderNum 订单号
	 */
	public void sendOrderStatus(
			final ObjectCallback listener, String orderNum) {
		String url = ServerConfig.getBaseUrlCopy() + path;
		
		ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
		
		// orderNum is added exactly as given; no check for an empty value is made here.
		params.add(new NameValuePair("orderNum", orderNum));
		
		super.execute(url, params, null, listener);
	}
}
