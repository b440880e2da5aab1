/*
 * Handles the service detail lookup for a scanned QR code. Success parses the result into
 * activity.business. A JSONException or code -1 closes the waiting dialog and shows a toast, and
 * -1 also finishes the activity as canceled. Code 1 runs invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.parse.ServiceParser;

import org.json.JSONException;

class QrcodeScanCallback implements ObjectCallback {
   final  QrcodeScanActivity activity;

    QrcodeScanCallback(QrcodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        // Whatever the code, the actId check after this switch runs next and navigates.
        switch (code) {
            case 0:
                try {
                    // business keeps its previous value if parsing throws.
                    activity.business = ServiceParser.getInstance().parseServiceDetail(activity, result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();

                    activity.dismissWaitingDialog();
                    activity.showToastRes(R.string.msg_system_error);
                }
                break;
            case -1:
                activity.dismissWaitingDialog();
                ApiException apiException = (ApiException)result;
                activity.showToast(apiException.getErrorMessage(activity));
                activity.finishCanceled();
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }

        // "nil" means the scanned code carries no activity id
        if ("nil".equals(activity.actId))
            activity.goCreateOrder();
        else
            activity.goSinceActive();
    }
}
