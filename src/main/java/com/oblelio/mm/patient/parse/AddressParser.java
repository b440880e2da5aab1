/*
 * Turns a JSON response whose "data" array lists addresses into Contact objects and inserts each
 * one through ContactDao; the parser is a lazily created singleton.
 */
package com.oblelio.mm.patient.parse;

import com.oblelio.mm.patient.data.Contact;
import com.oblelio.mm.patient.data.ContactDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser {
	private static AddressParser instance = null;
	
	public static synchronized AddressParser getInstance()
    {
        if (instance == null)
        {
            instance = new AddressParser();
        }

        return instance;
    }
	
	public void parseAddressList(String json) throws JSONException {
    	JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// Contacts are inserted one by one, so a missing key throws JSONException partway and the
		// earlier entries stay inserted.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			Contact contact = new Contact();
			contact.setContactId(jsonObj.getString("id"));
			contact.setContactName(jsonObj.getString("name"));
			contact.setContactPhone(jsonObj.getString("mobile"));
			contact.setContactCity(jsonObj.getString("city"));
			contact.setContactCityCode(jsonObj.getString("cityCode"));
			contact.setContactArea(jsonObj.getString("area"));
			contact.setContactStreet(jsonObj.getString("street"));
			contact.setContactAddr(jsonObj.getString("address"));
			contact.setContactAreaCode(jsonObj.getString("areaCode"));
			// isDefault becomes the text "true" only when it is 1; 0 or 2 give "false".
			contact.setContactIsDefault("" + (jsonObj.getInt("isDefault") == 1));
			contact.setContactSex(jsonObj.getString("sex"));
			ContactDao.getInstance().insert(contact);
		}
    }

}
