/*
 * Updates an existing contact. The contact id leads the same set of fields that ContactAdd sends,
 * and they are posted with the common parameters to the alter endpoint.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class ContactAlter extends SessionNetTask {
    private final String path = "/contact/alter";

    public ContactAlter(Context context) {
        super(context);
    }

    /**
     * The argument order differs from ContactAdd: here areaCode comes before mobile, so passing
     * the two in ContactAdd's order still compiles but swaps their values.
     */
    public void alterContact(ObjectCallback getJSONObjectCallback, String id, String name, String areaCode, String mobile, String city, String area, String street, String address, int gender, boolean isDefault) {
        String[] genders = {"f", "m"};
        String url = ServerConfig.getBaseUrlCopy() + path;
        ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("name", name));
        params.add(new NameValuePair("mobile", mobile));
        params.add(new NameValuePair("city", city));
        params.add(new NameValuePair("area", area));
        params.add(new NameValuePair("street", street));
        params.add(new NameValuePair("areaCode", areaCode));
        params.add(new NameValuePair("address", address));
        // Gender 0 maps to "f" and 1 to "m"; a value outside 0..1 throws before execute runs.
        params.add(new NameValuePair("sex", genders[gender]));
        params.add(new NameValuePair("isDefault", (isDefault ? "1" : "0")));
        execute(url, params, null, getJSONObjectCallback);
    }
}
