/*
 * Maps service JSON into PatientInfo records kept by BusinessDao, downloading the service image
 * into the storage directory when its url is new. The keys land in fields with unrelated names: id
 * in name, mapped servType in address, title in both email and phone, imgUrl in zipCode, duration
 * in birthday, unitPrice in gender, spePrice in age, remark in nickname, recommend in idCard and
 * the details array in avatar. A download starts when a stored record's zipCode differs from a
 * non-empty imgUrl, and in parseServiceList also for new records. Only parseServiceList inserts
 * new records; the single-object methods update existing ones.
 */
package com.oblelio.mm.patient.parse;

import android.content.Context;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.data.BusinessDao;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceParser {
	private static ServiceParser instance = null;
	
	public static synchronized ServiceParser getInstance()
    {
        if (instance == null)
        {
            instance = new ServiceParser();
        }

        return instance;
    }
	
	/**
	 * Collapses the server service type to two codes: "1", "5", "7" and "8" give "1", anything
	 * else, such as "3", gives "2".
	 */
	private String mapServType(String localServType) {
		if (localServType.equals("1") || localServType.equals("5")
				|| localServType.equals("7") || localServType.equals("8")) {
			return "1";
		}
		return "2";
	}
	
	public PatientInfo parseService(Context context,JSONObject serviceJson) throws JSONException{
		String bussId = serviceJson.getString("id");
		String imgUrl = serviceJson.getString("imgUrl");
		
		boolean isExisted = BusinessDao.getInstance().exists(bussId);
		PatientInfo businInfo = new PatientInfo();
		boolean isNetW = false;
		// For an id not yet stored, the fresh PatientInfo is filled and returned but neither
		// inserted nor given an image.
		if (isExisted) {
			businInfo = BusinessDao.getInstance().findByBussId(bussId);
			// Compared before setZipCode overwrites the stored url. An image download starts only
			// when the url changed and is non-empty; the file goes to <storage>_BUSS/<id>.a.
			isNetW = !imgUrl.equals(businInfo.getZipCode());
		}

		businInfo.setName(bussId);
		businInfo.setAddress(mapServType(serviceJson.getString("servType")));  //服务类型
		businInfo.setEmail(serviceJson.getString("title"));
		businInfo.setZipCode(imgUrl);										//图片Url
		businInfo.setPhone(serviceJson.getString("title"));
		businInfo.setBirthday(serviceJson.getString("duration"));		//服务时长
		businInfo.setGender(serviceJson.getInt("unitPrice"));				//单价
		businInfo.setAge(serviceJson.getInt("spePrice"));
		businInfo.setNickname(serviceJson.getString("remark"));    		//备注
		businInfo.setIdCard(serviceJson.getString("recommend"));
		
		if(isExisted) {
			BusinessDao.getInstance().update(businInfo);
			if (isNetW&& !StringUtils.isEmpty(imgUrl)) {
				String path = FileUtils.getStorageDir(context)	+ "_BUSS/"	+ businInfo.getName() + ".a";
				new ImageDownloadTask(imgUrl,path,null).execute();
			}
		}
		return businInfo;
	}
	
	/**
	 * businInfo should be a stored record; its zipCode supplies the old url to compare against,
	 * and its name and service type are left unchanged.
	 */
	public void updateService(Context context,PatientInfo businInfo,String json) throws JSONException {
		JSONObject response = new JSONObject(json);
		JSONObject jsonObject = response.getJSONObject("data");
		
		String imgUrl = jsonObject.getString("imgUrl");
		boolean isNetW = !imgUrl.equals(businInfo.getZipCode());
		
		businInfo.setEmail(jsonObject.getString("title"));
		businInfo.setZipCode(imgUrl);										//图片Url
		businInfo.setPhone(jsonObject.getString("title"));
		businInfo.setBirthday(jsonObject.getString("duration"));		//服务时长
		businInfo.setGender(jsonObject.getInt("unitPrice"));				//单价
		businInfo.setAge(jsonObject.getInt("spePrice"));
		businInfo.setNickname(jsonObject.getString("remark"));    		//备注
		businInfo.setIdCard(jsonObject.getString("recommend"));
		// details is required here; a missing array throws before update, so nothing is stored.
		businInfo.setAvatar(jsonObject.getJSONArray("details").toString());//详情
		
		BusinessDao.getInstance().update(businInfo);
		if (isNetW&& !StringUtils.isEmpty(imgUrl)) {
			String path = FileUtils.getStorageDir(context)	+ "_BUSS/"	+ businInfo.getName() + ".a";
			new ImageDownloadTask(imgUrl,path,null).execute();
		}
	}
	
	//更新服务列表
	public void parseServiceList(Context context,String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONArray jsonArray = jsonObject.getJSONArray("data");
		
		if(jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject singleJson = jsonArray.getJSONObject(i);
				
				String bussId = singleJson.getString("id");
				String imgUrl = singleJson.getString("imgUrl");

				boolean isExisted = BusinessDao.getInstance().exists(bussId);
				PatientInfo businInfo = new PatientInfo();
				// New ids start with isNetW true, so every newly inserted service downloads its
				// image; for stored ids only a changed url does.
				boolean isNetW = !isExisted;
				if (isExisted) {
					businInfo = BusinessDao.getInstance().findByBussId(bussId);
					isNetW = !imgUrl.equals(businInfo.getZipCode());
				}
				
				// remark, recommend and details are not read here, so stored records keep their
				// earlier values for those fields and new records leave them unset.
				businInfo.setName(bussId);
				businInfo.setAddress(mapServType(singleJson.getString("servType")));  //服务类型
				businInfo.setEmail(singleJson.getString("title"));
				businInfo.setZipCode(imgUrl);										//图片Url
				businInfo.setPhone(singleJson.getString("title"));
				businInfo.setBirthday(singleJson.getString("duration"));		//服务时长
				businInfo.setGender(singleJson.getInt("unitPrice"));				//单价
				businInfo.setAge(singleJson.getInt("spePrice"));
				// relation is reset to 0 and sort takes the 1-based list position, e.g. the third
				// entry gets 3.
				businInfo.setRelation(0);
				businInfo.setSort(i + 1);
				if(isExisted) {
					BusinessDao.getInstance().update(businInfo);
				} else {
					BusinessDao.getInstance().insert(businInfo);
				}
				
				// The image goes to <storage>_BUSS/<id>.a, so a new url targets the same file name
				// as the old one.
				if (isNetW&& !StringUtils.isEmpty(imgUrl)) {
					String path = FileUtils.getStorageDir(
							context)
							+ "_BUSS/"
							+ businInfo.getName() + ".a";
					new ImageDownloadTask(
							imgUrl,
							path,
							null).execute();
				}
			}
		}
	}
	
	public PatientInfo parseServiceDetail(Context context,String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json.toString());
		JSONObject serviceJson = jsonObject.optJSONObject("data");
		
		String bussId = serviceJson.getString("id");
		String imgUrl = serviceJson.getString("imgUrl");
	
		
		boolean isExisted = BusinessDao.getInstance().exists(bussId);
		PatientInfo businInfo = new PatientInfo();
		boolean isNetW = false;
		if (isExisted) {
			businInfo = BusinessDao.getInstance().findByBussId(bussId);
			isNetW = !imgUrl.equals(businInfo.getZipCode());
		}

		businInfo.setName(bussId);
		businInfo.setAddress(mapServType(serviceJson.getString("servType")));  //服务类型
		businInfo.setEmail(serviceJson.getString("title"));
		businInfo.setZipCode(imgUrl);										//图片Url
		businInfo.setPhone(serviceJson.getString("title"));
		businInfo.setBirthday(serviceJson.getString("duration"));		//服务时长
		businInfo.setGender(serviceJson.getInt("unitPrice"));				//单价
		businInfo.setAge(serviceJson.getInt("spePrice"));
		businInfo.setNickname(serviceJson.getString("remark"));    		//备注
		businInfo.setIdCard(serviceJson.getString("recommend"));
		// Unlike parseService, the details array is also read and stored as its JSON text in
		// avatar.
		businInfo.setAvatar(serviceJson.getJSONArray("details").toString());//详情
		
		// As in parseService, an unknown id is returned unsaved and without an image download.
		if(isExisted) {
			BusinessDao.getInstance().update(businInfo);
			if (isNetW&& !StringUtils.isEmpty(imgUrl)) {
				String path = FileUtils.getStorageDir(
						context)
						+ "_BUSS/"
						+ businInfo.getName() + ".a";
				new ImageDownloadTask(
						imgUrl,
						path,
						null).execute();
			}
		}
		return businInfo;
	}
	


}
