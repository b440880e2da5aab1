package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the boolean canTnfw flag; the doctor screen is tried whatever the result code.
 */
class OrderDetailFlagCallback implements ObjectCallback
{
    final OrderDetailActivity activity;

    OrderDetailFlagCallback(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // loadStarted is set for every code, errors included, before the doctor screen is tried.
        activity.loadStarted = true;
        switch (code) {
            case 1:
                activity.handleInvalidUser();
                break;

            case 0:
                try {
                    JSONObject oRootData = new JSONObject(data.toString());
                    activity.canTnfw = oRootData.getBoolean("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }

        activity.openDoctorDetail(false);
    }
}
