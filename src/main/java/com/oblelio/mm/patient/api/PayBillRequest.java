/*
 * Asks the server to price an order, sending the order number with one discount id placed in
 * either couponId or timecardId. The id's kind is looked up in the local CouponDao cache. The
 * unused slot, or both slots when no id is given, is sent as "0".
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;

import java.util.ArrayList;

// 订单计费接口
public class PayBillRequest extends SessionNetTask {

	private final String path = "/pay/bill";

	public PayBillRequest(Context context) {
		super(context);
	}

	/**
	 * 订单计费接口
	 * 
	 * @param orderNum
	 *            订单号
	 * @param id
	 *            优惠券id 服务卡派成ID优惠券也传这个
	 */
	public void sendPayBill(final ObjectCallback listener, String orderNum, String id) {
		String url = ServerConfig.getBaseUrlCopy() + path;

		String couponId;
		String timecardId;
		// Worked case: id "" gives couponId 0 and timecardId 0, and id "42" with cached type
		// timecard gives couponId 0 and timecardId 42. Any other cached type gives couponId 42 and
		// timecardId 0.
		if (StringUtils.isEmpty(id)) {
			couponId = "0";
			timecardId = "0";
		} else {
			Coupon coupon = CouponDao.getInstance().getCoupon(id);
			if (coupon != null) {
				if ("timecard".equals(coupon.getCouponType())) {
					couponId = "0";
					timecardId = id;
				} else {
					couponId = id;
					timecardId = "0";
				}
			} else {
				// An id that is not found in the local cache is treated as an ordinary coupon.
				couponId = id;
				timecardId = "0";
			}
		}

		ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
		params.add(new NameValuePair("orderNum", orderNum));
		params.add(new NameValuePair("couponId", couponId));
		params.add(new NameValuePair("timecardId", timecardId));

		super.execute(url, params, null, listener);
	}
}
