/*
 * Handles the balance reply that loadOrder requests as the first step of placing an activity
 * order. Code 1 goes to handleInvalidUser, -1 closes the waiting dialog and shows the server
 * error, and 0 moves on to placing the order with sharedCallback, leaving the dialog open for that
 * request.
 */
package com.oblelio.mm.patient.act.buss;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询结果回调，成功后提交活动订单
 */
class SinceActiveCallback  implements ObjectCallback{

    final SinceActiveDetailActivity activity;

    SinceActiveCallback(SinceActiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        // Any other code does nothing, and the waiting dialog stays shown.
        switch (resultCode) {
            case 1:
                activity.handleInvalidUser();
                break;
            case -1:
                activity.dismissWaitingDialog();
                ApiException ex = (ApiException)result;
                activity.showToast(ex.getErrorMessage(activity));
                break;
            case 0:
                try {
                    // For example, a reply {"data":120} sets balance to 120 before the order
                    // request goes out; a missing or non-numeric "data" throws JSONException and
                    // lands in the catch.
                    JSONObject json = new JSONObject(result.toString());
                    // The "data" value is kept as the balance and passed to updateBalance. The
                    // activity order is then placed with actId, provId, the typed name and the
                    // user's phone.
                    activity.balance = json.getInt("data");
                    UserManager.getInstance().updateBalance(activity.balance);
                    activity.orderHelper.placeActivityOrder(activity.sharedCallback, activity.actId, activity.provId, activity.nickName, activity.user.getPhone());
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                    activity.dismissWaitingDialog();
                }
                break;
        }
    }
}
