/*
 * Converts coupon JSON into Coupon records and inserts each through CouponDao. parseCoupon handles
 * one object and parseCouponList a response's "data" array; both tag records with local type "all"
 * and money -1. parseUsedCouponList tags its records "use", takes money from the JSON and reads
 * fewer keys. The singleton is created on first getInstance.
 */
package com.oblelio.mm.patient.parse;

import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponParser {
	private static CouponParser instance = null;
	
	public static synchronized CouponParser getInstance()
    {
        if (instance == null)
        {
            instance = new CouponParser();
        }

        return instance;
    }

	public Coupon parseCoupon(JSONObject obj) throws JSONException {
		Coupon coupon = new Coupon();
		// The local type tells these records apart from the "use" ones written by
		// parseUsedCouponList.
		coupon.setLocalType("all");
		coupon.setCouponId(obj.getString("id"));
		coupon.setCouponName(obj.getString("title"));
		coupon.setCouponType(obj.getString("type"));
		coupon.setCouponState(obj.getString("status"));
		coupon.setCouponDesc(obj.getString("description"));
		coupon.setCouponStart(obj.getString("startTime"));
		coupon.setCouponEnd(obj.getString("endTime"));
		coupon.setCouponIcon(obj.getString("avatar"));
		coupon.setCouponCount(obj.getString("payload"));
		coupon.setServType(obj.getString("servType"));
		// Money is not read from this JSON, so it is filled with -1.
		coupon.setCouponMoney(-1);
		CouponDao.getInstance().insertCoupon(coupon);
		return coupon;
    }
	
	public void parseCouponList(String json) throws JSONException {
    	JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// Each coupon is inserted as it is read; a missing key throws JSONException and leaves
		// earlier ones stored.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			Coupon coupon = new Coupon();
			coupon.setLocalType("all");
			coupon.setCouponId(jsonObj.getString("id"));
			coupon.setCouponName(jsonObj.getString("title"));
			coupon.setCouponType(jsonObj.getString("type"));
			coupon.setCouponState(jsonObj.getString("status"));
			coupon.setCouponDesc(jsonObj.getString("description"));
			coupon.setCouponStart(jsonObj.getString("startTime"));
			coupon.setCouponEnd(jsonObj.getString("endTime"));
			coupon.setCouponIcon(jsonObj.getString("avatar"));
			coupon.setCouponCount(jsonObj.getString("payload"));
			coupon.setServType(jsonObj.getString("servType"));
			coupon.setCouponMoney(-1);
			CouponDao.getInstance().insertCoupon(coupon);
		}
    }
	
	public void parseUsedCouponList(String json) throws JSONException {
    	JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			Coupon coupon = new Coupon();
			coupon.setLocalType("use");
			coupon.setCouponId(jsonObj.getString("id"));
			coupon.setCouponName(jsonObj.getString("title"));
			coupon.setCouponDesc(jsonObj.getString("description"));
			coupon.setCouponStart(jsonObj.getString("startTime"));
			coupon.setCouponEnd(jsonObj.getString("endTime"));
			// Used coupons carry money as an int but "status", "avatar" and "payload" are not
			// read; count is set to an empty string and state and icon are left unset.
			coupon.setCouponMoney(jsonObj.getInt("money"));
			coupon.setCouponType(jsonObj.getString("type"));
			coupon.setServType(jsonObj.getString("servType"));
			coupon.setCouponCount("");
			CouponDao.getInstance().insertCoupon(coupon);
		}
		
    }
}
