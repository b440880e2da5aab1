/*
 * Converts message JSON into PatientRecord objects and inserts each one through MessageManager.
 * parseMessage handles a single object and returns it, and saveMessageList walks the "data" array.
 * Both use the same field mapping: id to content, title to time, gmtCreate to category, content to
 * author and isRead to note. A reader of the stored records has to use this mapping.
 */
package com.oblelio.mm.patient.parse;

import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.PatientRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web服务器返回Json字符串转换成消息列表
 */
public class MessageParser {
    private static MessageParser instance = null;
    public static synchronized MessageParser getInstance() {
        if(instance == null) {
            instance = new MessageParser();
        }
        
        return instance;
    }
    
    /**
     * Parsing also stores the record: the insert runs before the return, so every call adds a row.
     */
    public PatientRecord parseMessage(JSONObject jsonObject) throws JSONException {
        PatientRecord record = new PatientRecord();
        record.setContent(jsonObject.getString("id"));
        record.setTime(jsonObject.getString("title"));
        record.setCategory(jsonObject.getString("gmtCreate"));
        record.setAuthor(jsonObject.getString("content"));
        record.setNote(jsonObject.getString("isRead"));
        // Runs only after all five getString calls succeed, so a message that is missing a field
        // throws and is not inserted.
        MessageManager.getInstance().insert(record);
        return record;
    }
    
    /**
     * Each array element is built and inserted on its own. If element n throws, the elements
     * before it remain inserted.
     */
    public void saveMessageList(String jsonData) throws JSONException {
        // 将Json字符串转换成对象
        JSONObject jsonObject = new JSONObject(jsonData.toString());
        // optJSONArray yields null when "data" is absent or is not an array.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        for(int i = 0; i < jsonArray.length(); i++) {
            PatientRecord record = new PatientRecord();
            JSONObject temp = jsonArray.optJSONObject(i);
            record.setContent(temp.getString("id"));
            record.setTime(temp.getString("title"));
            record.setCategory(temp.getString("gmtCreate"));
            record.setAuthor(temp.getString("content"));
            record.setNote(temp.getString("isRead"));
            MessageManager.getInstance().insert(record);
        }
    }
}
