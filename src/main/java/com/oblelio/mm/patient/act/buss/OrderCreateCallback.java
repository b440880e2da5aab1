package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /order/addActivityOrder: data{orderNum, price}. The order is kept for payment, the part
 * of the price the balance does not cover is worked out, and the pay screen opens.
 */
class OrderCreateCallback implements ObjectCallback {

	final SinceActiveDetailActivity activity;

	OrderCreateCallback(SinceActiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, Object result) {
		activity.dismissWaitingDialog();
		switch (code) {
			case 0:
				try {
					JSONObject data = new JSONObject(result.toString()).getJSONObject("data");
					Order order = new Order();
					order.setOrderId(data.getString("orderNum"));
					activity.payOrder = order;
					activity.payOrderPrice = data.getInt("price");
					activity.orderMore = activity.payOrderPrice > activity.balance ? activity.payOrderPrice - activity.balance : 0;
					activity.orderName = activity.business.getPhone();
					activity.startPayActivity();
				} catch (JSONException e) {
					e.printStackTrace();
					activity.showToastRes(R.string.msg_system_error);
				}
				break;
			case 1:
				activity.handleInvalidUser();
				break;
			case -1:
				activity.showToast(((ApiException) result).getErrorMessage(activity));
				break;
			default:
				break;
		}
	}
}
