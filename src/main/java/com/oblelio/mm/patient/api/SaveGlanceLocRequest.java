/*
 * Sends a location string to the base URL plus /map/saveGlanceLoc together with the common
 * parameters, and uses the caller's listener for the result.
 */
package com.oblelio.mm.patient.api;

import android.content.Context;

import com.oblelio.mm.common.ServerConfig;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.CommonParams;
import com.oblelio.mm.common.http.NameValuePair;
import com.oblelio.mm.common.http.SessionNetTask;

import java.util.ArrayList;

public class SaveGlanceLocRequest extends SessionNetTask {

	private final String path = "/map/saveGlanceLoc";
	
	public SaveGlanceLocRequest(Context context) {
		super(context);
	}
	
	public void sendSaveGlanceLoc(final ObjectCallback listener, String location, boolean isAppoint) {
		 
		String url = ServerConfig.getBaseUrlCopy() + path;
		ArrayList<NameValuePair> params = CommonParams.buildCommonParams(context);
		params.add(new NameValuePair("location", location));
		// The boolean is encoded as text: true becomes "1" and false becomes "0".
		params.add(new NameValuePair("isAppoint", isAppoint?"1":"0"));
		
		super.execute(url, params, null, listener);
	}

}
