/*
 * Handles the reply to placing an order and starts payment. It closes the waiting dialog, then
 * reads the order number and price from the "data" object. It works out the amount the stored
 * balance does not cover. If the selected coupon is a time card, the order is paid with it through
 * timeCardRequest. Otherwise startPay gets the order id, total price and amount to pay.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.CouponDao;

import org.json.JSONException;
import org.json.JSONObject;

class OrderSubmitCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    OrderSubmitCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.dismissWaitingDialog();
        if (code == 0) {
            try {
                JSONObject root = new JSONObject(data.toString());
                JSONObject obj = root.optJSONObject("data");
                String orderId = obj.getString("orderNum");
                int totalPrice = obj.getInt("price");
                // the part of the price not covered by the balance
                int payPrice = 0;
                // For example, a price of 500 with a balance of 300 gives 200 to pay, while a
                // balance of 600 leaves 0.
                if (totalPrice > activity.balance) {
                    payPrice = totalPrice - activity.balance;
                }

                // The coupon type is looked up by id in CouponDao, and only "timecard" changes the
                // path. A new waiting dialog covers that request because the first one was closed
                // on entry.
                if (!StringUtils.isEmpty(activity.couponId)) {
                    String type = CouponDao.getInstance().getCoupon(activity.couponId).getCouponType();
                    if ("timecard".equals(type)) {
                        activity.showWaitingDialog(false, "");
                        activity.timeCardRequest.payTimecard(activity.timeCardCallback, orderId, activity.couponId, "1", activity.serviceId);
                    } else {
                        activity.startPay(orderId, totalPrice, payPrice);
                    }
                } else {
                    activity.startPay(orderId, totalPrice, payPrice);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToastRes(R.string.msg_system_error);
            }
        } else if (code == 1) {
            activity.handleInvalidUser();
        } else if (code == -1) {
            ApiException ae = (ApiException) data;
            activity.showToast(ae.getErrorMessage(activity));
        }
    }
}
