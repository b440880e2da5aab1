/*
 * Maps account-detail JSON to AccountDetail records and stores each through AccountDetailManager,
 * either one object at a time via parseBill or a whole response's "data" array via parseBillList;
 * both read the same seven keys.
 */
package com.oblelio.mm.patient.parse;

import com.oblelio.mm.patient.data.AccountDetail;
import com.oblelio.mm.patient.data.AccountDetailManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillParser {
	private static BillParser instance = null;
	
	public static synchronized BillParser getInstance()
    {
        if (instance == null)
        {
            instance = new BillParser();
        }

        return instance;
    }
	
	/**
	 * Inserts before returning, so the returned bill is already stored; a missing key throws
	 * JSONException before the insert, so nothing is stored.
	 */
	public AccountDetail parseBill(JSONObject detailJson) throws JSONException{
		AccountDetail bill = new AccountDetail();
    	bill.setDetailId(detailJson.getString("id"));
    	bill.setDetailType(detailJson.getString("type"));
    	bill.setTime(detailJson.getString("createTime"));
    	bill.setGift(detailJson.getInt("gift"));
    	bill.setMoney(detailJson.getInt("money"));
    	bill.setOrderNumber(detailJson.getString("orderNum"));
    	// balance is read as a long while gift and money are ints.
    	bill.setBalance(detailJson.getLong("balance"));
    	AccountDetailManager.getInstance().insert(bill);
    	return bill;
		
	}
	
	public void parseBillList(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json.toString());
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// Each entry is inserted as soon as it is read, so a bad entry stops the loop with the
		// earlier ones already stored.
		for (int i = 0; i < jsonArray.length(); i++) {
			AccountDetail bill = new AccountDetail();
			JSONObject detailJson = jsonArray.optJSONObject(i);
	    	bill.setDetailId(detailJson.getString("id"));
	    	bill.setDetailType(detailJson.getString("type"));
	    	bill.setTime(detailJson.getString("createTime"));
	    	bill.setGift(detailJson.getInt("gift"));
	    	bill.setMoney(detailJson.getInt("money"));
	    	bill.setOrderNumber(detailJson.getString("orderNum"));
	    	bill.setBalance(detailJson.getLong("balance"));
	    	AccountDetailManager.getInstance().insert(bill);
		}
	}

}
