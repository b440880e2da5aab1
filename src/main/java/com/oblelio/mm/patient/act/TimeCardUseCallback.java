/*
 * Handles the use of the saved time-card code for HomeFragment. While the fragment is attached, it
 * dismisses the loading dialog first. On success it toasts, closes the alert dialog, empties the
 * saved timeCardCode and sends notifyCallback(4098). This is the same success path
 * RechargeCardCallback takes, but with no body to parse.
 */
package com.oblelio.mm.patient.act;

import android.content.SharedPreferences;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

class TimeCardUseCallback implements ObjectCallback {

    final HomeFragment outer;

    TimeCardUseCallback(HomeFragment outer) {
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
                outer.showToastResId(R.string.msg_mine_timecard_succ);
                outer.dismissAlertDialog();

                SharedPreferences.Editor editor = outer.getClientConfig().edit();
                editor.putString("timeCardCode", "");
                editor.commit();

                outer.notifyCallback(4098, null);

                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
