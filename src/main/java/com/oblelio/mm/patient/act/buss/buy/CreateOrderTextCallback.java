/*
 * On code 0, stores the returned tip text in the activity's shared tipText field. Afterwards it
 * shows the tip if serviceSupported is already true and the text is non-empty.
 * CreateOrderCheckCallback runs the same check, so the tip appears whichever reply lands last.
 */
package com.oblelio.mm.patient.act.buss.buy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.StringUtils;

class CreateOrderTextCallback implements ObjectCallback {

    final CreateOrderActivity activity;

    CreateOrderTextCallback(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        switch (code) {
            case 0: {
                activity.tipText = data.toString();
            }
            break;
            case 1: {
                activity.handleInvalidUser();
            }

            break;
            case -1: {
                activity.dismissWaitingDialog();
                // The error toast appears only if the service was already reported as supported.
                if (activity.serviceSupported) {
                    ApiException ae = (ApiException) data;
                    activity.showToast(ae.getErrorMessage(activity));
                }
            }
            break;
        }
        if (activity.serviceSupported && !StringUtils.isEmpty(activity.tipText)) {
            activity.showTip();
        }
    }

}
