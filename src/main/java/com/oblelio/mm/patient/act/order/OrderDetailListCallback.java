package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONException;

/**
 * Parses the provider detail from the "list" response; status 1 goes on to load data, any other
 * status opens the doctor screen at once.
 */
class OrderDetailListCallback implements ObjectCallback
{
    final OrderDetailActivity activity;

    OrderDetailListCallback(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        switch (code) {
            case -1:
                final ApiException e = (ApiException) data;
                activity.showToast(e.getErrorMessage(activity));
                activity.dismissWaitingDialog();
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                try {
                    activity.doctor = ProviderParser.getInstance().parseProviderDetail(activity, data.toString(), "list");
                    // The status, which the parser keeps as the count, is read right after
                    // parsing, so the parser must return a non-null provider.
                    if (activity.doctor.getCount() == 1) {
                        activity.loadData();
                    } else {
                        activity.openDoctorDetail(true);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    activity.dismissWaitingDialog();
                    activity.showToastRes(R.string.msg_system_error);
                }

                break;
        }
    }
}
