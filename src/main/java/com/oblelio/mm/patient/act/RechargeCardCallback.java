/*
 * Handles the result of redeeming a saved recharge code for HomeFragment. While the fragment is
 * attached, it dismisses the loading dialog first. On success it updates the balance, closes the
 * alert dialog, clears the saved code and sends notifyCallback(4098). Result -1 toasts the
 * ApiException, and 1 goes to onUserInvalid.
 */
package com.oblelio.mm.patient.act;

import android.content.SharedPreferences;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeCardCallback implements ObjectCallback {

    final HomeFragment outer;

    RechargeCardCallback(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int eventId, Object obj) {
        if (outer.getActivity() == null) {
            return;
        }
        outer.dismissLoadingDialog();
        switch (eventId) {
            case -1:
                ApiException e = (ApiException) obj;
                outer.showToast(e.getErrorMessage(outer.getActivity()));
                break;
            case 0:
                try {
                    JSONObject objData = new JSONObject(obj.toString());
                    // The body must hold a numeric "data" field, which is taken as the new
                    // balance; {"data":1500} sets it to 1500. A missing or non-numeric field
                    // throws JSONException before anything changes.
                    long money = objData.getLong("data");

                    UserManager.getInstance().updateBalance(money);

                    outer.showToastResId(R.string.msg_mine_recharge_card_succ);
                    outer.dismissAlertDialog();
                    SharedPreferences.Editor editor = outer.getClientConfig().edit();
                    // rechargeCode is emptied only on success, so after any failure the scanned
                    // code stays saved.
                    editor.putString("rechargeCode", "");
                    editor.commit();
                    outer.notifyCallback(4098, null);
                } catch (JSONException je) {
                    je.printStackTrace();
                    outer.showToastResId(R.string.msg_system_error);
                }
                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
