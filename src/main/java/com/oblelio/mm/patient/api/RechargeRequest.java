/*
 * Offers two ways to recharge: an amount sent with a fixed type code to the recharge endpoint, or
 * an id sent to the card endpoint. Each method builds its own URL and parameter list and passes
 * them to execute.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class RechargeRequest extends SessionNetTask {
    private final String rechargePath = "/account/recharge";
    private final String rechargeByCardPath = "/account/rechargebycard";

    public RechargeRequest(Context context) {
        super(context);
    }

    public void recharge(ObjectCallback getJSONObjectCallback, long amount) {
        String url = ServerConfig.getBaseUrlCopy() + rechargePath;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The long amount is sent as its decimal string, e.g. 5000 becomes "5000", with no unit
        // conversion here; type is always "1".
        params.add(new NameValuePair("money", amount + ""));
        params.add(new NameValuePair("type", "1"));
        execute(url, params, null, getJSONObjectCallback);
    }

    public void rechargeByCard(ObjectCallback getJSONObjectCallback, String id) {
        String url = ServerConfig.getBaseUrlCopy() + rechargeByCardPath;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        // The id is sent under the key s.
        params.add(new NameValuePair("s", id));
        execute(url, params, null, getJSONObjectCallback);
    }
}
