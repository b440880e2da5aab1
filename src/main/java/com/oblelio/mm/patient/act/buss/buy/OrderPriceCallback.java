/*
 * Handles the balance query that comes before placing an order. On code 0 the integer "data" field
 * becomes the activity's balance and is passed to UserManager. The order is then placed, as a face
 * order or a timed order depending on payType, and OrderSubmitCallback receives the reply. The
 * waiting dialog stays open across that chain; here it is closed only on a parse error or code -1.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class OrderPriceCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    OrderPriceCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        switch (code) {
            case 0: {
                try {
                    JSONObject obj = new JSONObject(data.toString());
                    // OrderSubmitCallback later reads this balance to work out how much of the
                    // price is still to be paid.
                    activity.balance = obj.getInt("data");
                    UserManager.getInstance().updateBalance(activity.balance);
                    // A face order sends no date or hour. A timed order sends orderDate,
                    // orderHour, a fixed "1" and the shown time label text.
                    if (activity.payType == PayType.faceBuy) {
                        activity.orderRequest.placeFaceOrder(activity.orderSubmitCallback, activity.contactId, activity.serviceId, activity.doctorId, activity.couponId, activity.remark);
                    } else {
                        activity.orderRequest.placeOrder(activity.orderSubmitCallback, activity.serviceId, activity.orderDate, activity.orderHour, activity.doctorId, "1", activity.contactId, activity.couponId, activity.remark, activity.orderTimeText.getText().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                    activity.dismissWaitingDialog();
                }
            }
            break;
            case 1: {
                activity.handleInvalidUser();
            }
            break;
            case -1: {
                activity.dismissWaitingDialog();
                ApiException ae = (ApiException) data;
                activity.showToast(ae.getErrorMessage(activity));
            }
            break;
        }
    }
}
