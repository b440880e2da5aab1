/*
 * Serves two coupon queries from one task: a paged list of coupons, and a list of coupons
 * available for a given service, type and amount. Each method picks its own path field, builds the
 * common parameters and calls execute with the callback.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class CouponList extends SessionNetTask {
    private final String listPath = "/coupon/list";
    private final String availablePath = "/coupon/available";

    public CouponList(Context context) {
        super(context);
    }

    /**
     * The page values are turned into strings by concatenation, e.g. page 1 of size 10 sends "1"
     * and "10".
     */
    public void listCoupons(ObjectCallback getJSONObjectCallback, int currentPage, int pageSize) {
        String url = ServerConfig.getBaseUrlCopy() + listPath;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("currentPage", currentPage + ""));
        params.add(new NameValuePair("pageSize", pageSize + ""));
        execute(url, params, null, getJSONObjectCallback);
    }

    /**
     * The amount arrives as a string and is sent unchanged, so any formatting is left to the
     * caller.
     */
    public void listAvailableCoupons(ObjectCallback getJSONObjectCallback, String servId, String servType, String amount) {
        String url = ServerConfig.getBaseUrlCopy() + availablePath;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("servId", servId));
        params.add(new NameValuePair("servType", servType));
        params.add(new NameValuePair("amount", amount));
        execute(url, params, null, getJSONObjectCallback);
    }
}
