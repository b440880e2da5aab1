/*
 * Places a new order by posting the service id, address, problem ids and the two locations, plus
 * the common parameters, to the base URL plus /preorder/place. The caller's listener is passed to
 * SessionNetTask.execute.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;
import com.oblelio.mm.common.web.StringUtils;

import java.util.ArrayList;

// 下单接口
public class PlaceOrderRequest extends SessionNetTask {

	private final String path = "/preorder/place";

	public PlaceOrderRequest(Context context) {
		super(context);
	}

	/**
	 * 下单接口
	 * 
	 * @param servId
	 *            服务ID
	 * @param address
	 *            详细地址
	 * @param proIds
	 *            问题ids
	 * @param serviceLoc
	 *            服务位置
	 * @param userLoc
	 *            用户位置
	 */
	public void sendPlaceOrder(final ObjectCallback listener, String servId, String address,
			String proIds, String serviceLoc, String userLoc) {
		// 网络访问的地址
		String url = ServerConfig.getBaseUrlCopy() + path;
		ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
		// servId, address and proIds are sent exactly as passed in.
		params.add(new NameValuePair("servId", servId));
		params.add(new NameValuePair("address", address));
		params.add(new NameValuePair("proIds", proIds));
		// Any location that StringUtils.isEmpty accepts is replaced with an empty string, so both
		// location keys are always present in the request.
		params.add(new NameValuePair("userLoc", StringUtils.isEmpty(userLoc) ? "" : userLoc));
		params.add(new NameValuePair("serviceLoc", StringUtils.isEmpty(serviceLoc) ? "" : serviceLoc));
		super.execute(url, params, null, listener);
	}
}
