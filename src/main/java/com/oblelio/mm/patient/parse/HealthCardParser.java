/*
 * Turns health-card JSON from the web server into HealthCard rows and starts an avatar download
 * for each card. saveHealthCardList inserts every element of the "data" array with only id, name,
 * relation and avatar set. parseHealthCard reads one detailed "data" object and updates the stored
 * row that has the same formatted card id. Both methods share the key constants and the relation
 * string array, and both write the avatar to the same file name, so a later detail parse reuses
 * the file name of the list entry. One lazily created instance is shared through getInstance.
 */
package com.oblelio.mm.patient.parse;

import android.content.Context;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.HealthCard;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web服务器返回Json字符串转换成健康卡列表
 */
public class HealthCardParser {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static HealthCardParser instance = null;
    /**
     * Synchronized so that two threads calling at the same time cannot each create an instance.
     */
    public static synchronized HealthCardParser getInstance() {
        if(instance == null) {
            instance = new HealthCardParser();
        }
        
        return instance;
    }
    
    /**
     * JSON key names shared by both parse methods; a change here changes what both methods read.
     */
    public final String dataKey = "data";
    public final String nameKey = "name";
    public final String genderKey = "gender";
    public final String idKey = "id";
    public final String relationKey = "relation";
    public final String weightKey = "weight";
    public final String heightKey = "height";
    public final String birthDateKey = "birthDate";
    public final String phoneKey = "phone";
    public final String addressKey = "address";
    public final String sickHisKey = "sickHis";
    public final String avatarKey = "avatar";
    /**
     * Inserts each card and does not check for existing rows, so parsing the same list twice
     * inserts the cards twice unless HealthCardDao.insert prevents it. Any required field that is
     * missing makes getString throw a JSONException part way through the loop, and cards before it
     * stay inserted.
     */
    public void saveHealthCardList(Context context, String jsonData) throws JSONException {
        // 将Json字符串转换成对象
        JSONObject jsonObject = new JSONObject(jsonData);
        JSONArray jsonArray = jsonObject.optJSONArray(dataKey);
        
        // The server sends relation as a numeric code, and the code is used as a position in this
        // resource array: code "2" becomes the third string.
        String[] health_relation = context.getResources()
                .getStringArray(R.array.healthCard_relation);
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            HealthCard healthCard = new HealthCard();
            // The formatted id is the key that parseHealthCard later looks up, and it is also the
            // avatar file name, so both must be produced by the same formatPadded call.
            healthCard.setHealthCardId(NumberUtils.formatPadded(7, 
                    NumberUtils.parseIntOrDefault(object.getString(idKey), 0)));
            healthCard.setName(object.getString(nameKey));
            int relationIndex = NumberUtils.parseIntOrDefault(object.getString(relationKey), 0);
            
            // A code that parses to a number outside the array's bounds throws
            // ArrayIndexOutOfBoundsException here, before the card is inserted.
            healthCard.setRelation(health_relation[relationIndex]);
            healthCard.setHeaderPic(object.getString(avatarKey));
            
            // 添加到数据库
            HealthCardDao.getInstance().insert(healthCard);
            
            // 创建头像下载任务
            String headerPicPath = FileUtils.getStoragePath(context)
                    + "_HEALTH/"  
                    + healthCard.getHealthCardId() 
                    + ".a";
            // One task is started per card, after its insert; the target is
            // "<storage>_HEALTH/<cardId>.a".
            new ImageDownloadTask(healthCard.getHeaderPic(),
                    headerPicPath, null).execute();
            
        }
        
        
    }
    
    /**
     * Expects the card to be stored already, because the local row id is copied from the DAO
     * lookup so that update() targets that row. Returns the same object that was written.
     */
    public HealthCard parseHealthCard(Context context, String jsonData) throws JSONException {
        // 将Json字符串转换成对象
        JSONObject object = new JSONObject(jsonData).optJSONObject(dataKey);
        HealthCard healthCard = new HealthCard();
        healthCard.setHealthCardId(NumberUtils.formatPadded(7, 
                NumberUtils.parseIntOrDefault(object.getString(idKey), 0)));
        // Must run after the card id is set, since the lookup key is the formatted id from the
        // line above.
        healthCard.setId(HealthCardDao.getInstance().getHealthCard(healthCard.getHealthCardId()).getId());
        healthCard.setName(object.getString(nameKey));
        // Only "m" maps to the male string; any other value, including an empty one, becomes the
        // female string.
        healthCard.setSex(object.getString(genderKey).equals("m") ? context.getResources().getString(R.string.msg_sex_male) : 
            context.getResources().getString(R.string.msg_sex_female));
        int relationIndex = NumberUtils.parseIntOrDefault(object.getString(relationKey), 0);
        String[] health_relation = context.getResources()
                .getStringArray(R.array.healthCard_relation);
        healthCard.setRelation(health_relation[relationIndex]);
        healthCard.setWeight(object.getString(weightKey));
        healthCard.setHeight(object.getString(heightKey));
        healthCard.setBirthday(object.getString(birthDateKey));
        healthCard.setPhone(object.getString(phoneKey));
        healthCard.setAddress(object.getString(addressKey));
        healthCard.setMedicalHis(object.getString(sickHisKey));
        healthCard.setHeaderPic(object.getString(avatarKey));
        
        // 更新到数据库
        HealthCardDao.getInstance().update(healthCard);
        // 创建头像下载任务
        String headerPicPath = FileUtils.getStoragePath(context)
                + "_HEALTH/"  
                + healthCard.getHealthCardId() 
                + ".a";
        new ImageDownloadTask(healthCard.getHeaderPic(),
                headerPicPath, null).execute();
        
        // The returned card carries both the server fields and the local id copied from the stored
        // row.
        return healthCard;
    }
}
