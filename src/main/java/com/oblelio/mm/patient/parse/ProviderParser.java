/*
 * Maps provider JSON onto Message2 records. The generic fields are reused: title holds the id,
 * content the name, city the avatar URL, remark the order count, price the service area, score the
 * experience, and level "true" or "false" for favourite. The detail methods also fill phone with
 * the comment count, linkUrl with a sex label, count with the status, name, type and desc with the
 * three scores, and address with the first comment as JSON text. Records are found by provider id
 * together with a data type. Stored records are updated or inserted through DoctorDao, and a
 * changed, non-empty avatar is downloaded to "<storage>_DR/<id>.a". parseProvider only builds an
 * object and does not store it.
 */
package com.oblelio.mm.patient.parse;

import android.content.Context;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web服务器返回Json字符串转换成供应商信息
 */
public class ProviderParser {
    private static ProviderParser instance = null;

    public static synchronized ProviderParser getInstance() {
        if (instance == null) {
            instance = new ProviderParser();
        }

        return instance;
    }

    /**
     * Fills in and updates the Message2 the caller passes, and returns that same object. The
     * caller's object must be the one to update, because DoctorDao.update receives it.
     */
    public Message2 fillProviderDetail(Context context, Message2 providerInfor, String jsonData) throws JSONException {
        // 医生/营养师的性别
        String managerSexs[] = context.getResources().getStringArray(R.array.sex);

        // 将Json字符串转换成对象
        JSONObject result = new JSONObject(jsonData);

        JSONObject data = result.getJSONObject("data");

        // 收藏
        providerInfor.setLevel((data.getString("isFavorite").equals("1")) + "");

        // 推广链接
        providerInfor.setLabel(data.getString("shareUrl"));

        // 获取最新的一条评论
        JSONObject jsonComment = data.optJSONObject("firstComment");
        if (jsonComment != null) {
            // 评论
            providerInfor.setAddress(jsonComment.toString());
        } else {
            // 评论
            providerInfor.setAddress("");
        }

        JSONObject jsonObj = data.getJSONObject("providerInfo");

        // 头像链接
        String avatarUrl = jsonObj.getString("avatar");
        boolean isAvatarNew = false;
        // Uses the avatar stored before this call; the new URL is written into the city field only
        // further down.
        if (!avatarUrl.equals(providerInfor.getCity())) {
            isAvatarNew = true;
        }

        // 编号
        providerInfor.setTitle(jsonObj.getString("id"));

        // 姓名
        providerInfor.setContent(jsonObj.getString("name"));

        // 评论数（暂存于电话字段）
        providerInfor.setPhone(jsonObj.getString("commentNum"));

        // 已跟踪人数
        providerInfor.setRemark(jsonObj.getString("orderNum"));

        // 专长
        providerInfor.setPrice(jsonObj.getString("servArea"));

        // 头像链接
        providerInfor.setCity(avatarUrl);

        // 经验
        providerInfor.setScore(jsonObj.getString("experience"));

        // 性别
        String sex = jsonObj.optString("sex");
        // optString gives "" when the key is missing, so any value other than "f" or "m" leaves
        // the earlier label in place.
        if (sex.equals("f")) {
            providerInfor.setLinkUrl(managerSexs[1]);
        } else if (sex.equals("m")) {
            providerInfor.setLinkUrl(managerSexs[0]);
        }

        // 服务状态
        providerInfor.setCount(jsonObj.getInt("status"));

        // SkillScore
        providerInfor.setName(jsonObj.getString("skillScore"));

        // ServAttitudeScore
        providerInfor.setType(jsonObj.getString("servAttitudeScore"));

        // TimeScore
        providerInfor.setDesc(jsonObj.getString("timeScore"));

        // 更新到数据库
        DoctorDao.getInstance().update(providerInfor);

        // 服务商信息头像链接有新的，则下载服务商的头像
        if (isAvatarNew) {
            if (StringUtils.isEmpty(avatarUrl)) {
                return providerInfor;
            }

            String target = FileUtils.getStoragePath(context)
                    + "_DR/" + providerInfor.getTitle()
                    + ".a";
            new ImageDownloadTask(avatarUrl, target, null).execute();
        }

        return providerInfor;
    }

    /**
     * Adds or updates one provider under dataType. Avatar changes are detected only for existing
     * rows, so a newly inserted provider gets no download from this method.
     */
    public Message2 saveProviderFromJson(Context context, String dataType, JSONObject providerObject) throws JSONException {
        String drId = providerObject.getString("id");
        String imageUrl = providerObject.getString("avatar");
        boolean changed = false;

        boolean isExist = DoctorDao.getInstance().exists(drId, dataType);

        Message2 item = new Message2();
        if (isExist) {
            // 已经存在
            item = DoctorDao.getInstance().findByDrIdAndType(drId, dataType);

            if (!imageUrl.equals(item.getCity())) {
                changed = true;
            }
        }

        // Every record written by the list paths gets "2" in the time field.
        item.setTime("2");
        item.setExtra(dataType);

        item.setTitle(drId);

        item.setContent(providerObject.getString("name"));
        item.setRemark(providerObject.getString("orderNum"));
        item.setPrice(providerObject.getString("servArea"));
        item.setCity(imageUrl);
        item.setScore(providerObject.getString("experience"));
        // Every record in the "fav" list is marked as a favourite, and isFavorite is not read, so
        // that key may be absent there.
        if (dataType.equals("fav")) {
            item.setLevel("true");
        } else {
            item.setLevel((providerObject.getString("isFavorite").equals("1")) + "");
        }

        // Rank is reset to 0 on every save, including updates.
        item.setRank(0);

        // 已存在则更新
        if (isExist) {
            DoctorDao.getInstance().update(item);

        } else {
            // 增加到数据库
            DoctorDao.getInstance().insert(item);
        }

        // 下载服务商的头像
        if (changed) {
            if (StringUtils.isEmpty(imageUrl)) {
                return item;
            }

            String target = FileUtils.getStoragePath(context)
                    + "_DR/" + item.getTitle()
                    + ".a";
            new ImageDownloadTask(imageUrl, target, null).execute();
        }

        return item;
    }

    /**
     * Builds a provider from the same fields as the list parse. It neither touches the database
     * nor downloads, and it leaves extra empty so the record belongs to no data type.
     */
    public Message2 parseProvider(JSONObject providerObject) throws JSONException {
        Message2 item = new Message2();

        item.setTime("2");
        item.setExtra("");

        item.setTitle(providerObject.getString("id"));
        item.setContent(providerObject.getString("name"));

        item.setRemark(providerObject.getString("orderNum"));
        item.setPrice(providerObject.getString("servArea"));
        item.setCity(providerObject.getString("avatar"));
        item.setScore(providerObject.getString("experience"));
        item.setLevel((providerObject.getString("isFavorite").equals("1")) + "");

        return item;
    }

    /**
     * Upserts each provider in "data" with a 1-based weight. An array that is present but empty
     * returns at once and leaves stored rows untouched.
     */
    public void saveProviderList(Context context, String dataType, String jsonData) throws JSONException {
        // 将Json字符串转换成对象
        JSONObject object = new JSONObject(jsonData);

        JSONArray messageArray = object.getJSONArray("data");
        if (messageArray == null || messageArray.length() == 0) {
            return;
        }

        int messageCount = messageArray.length();
        for (int i = 0; i < messageCount; i++) {
            boolean changed = false;
            JSONObject object2 = messageArray.getJSONObject(i);

            String drId = object2.getString("id");

            String imageUrl = object2.getString("avatar");

            // The existence check uses dataType, so one provider in two lists is stored once per
            // list.
            boolean isExist = DoctorDao.getInstance().exists(drId, dataType);

            Message2 item = new Message2();
            if (isExist) {
                // 已经存在
                item = DoctorDao.getInstance().findByDrIdAndType(drId, dataType);

                if (!imageUrl.equals(item.getCity())) {
                    changed = true;
                }
            }

            item.setTime("2");
            item.setExtra(dataType);

            item.setTitle(object2.getString("id"));

            item.setContent(object2.getString("name"));
            item.setRemark(object2.getString("orderNum"));
            item.setPrice(object2.getString("servArea"));
            item.setCity(imageUrl);
            item.setScore(object2.getString("experience"));
            if (dataType.equals("fav")) {
                item.setLevel("true");
            } else {
                item.setLevel((object2.getString("isFavorite").equals("1")) + "");
            }

            item.setRank(0);
            item.setWeight(i + 1);

            // 已存在则更新
            if (isExist) {
                DoctorDao.getInstance().update(item);

            } else {
                // 增加到数据库
                DoctorDao.getInstance().insert(item);
            }

            // 下载服务商的头像
            if (changed) {
                if (StringUtils.isEmpty(imageUrl)) {
                    // Skips only the download for this provider; the loop continues with the next
                    // one.
                    continue;
                }

                String target = FileUtils.getStoragePath(context)
                        + "_DR/" + item.getTitle()
                        + ".a";
                new ImageDownloadTask(imageUrl, target, null).execute();
            }

        }
    }

    /**
     * Builds a detailed provider record. An existing row for drId and drType is loaded, updated
     * and returned. A provider that is not stored is returned without being inserted.
     */
    public Message2 parseProviderDetail(Context context, String jsonString, String drType) throws JSONException {
        boolean isChanged = false;
        boolean isExist = false;

        Message2 info = new Message2();

        // 医生/营养师的性别
        String managerSexs[] = context.getResources().getStringArray(R.array.sex);

        // 将Json字符串转换成对象
        JSONObject result = new JSONObject(jsonString);

        JSONObject data = result.getJSONObject("data");

        // 推广链接
        info.setLabel(data.getString("shareUrl"));

        JSONObject jsonObj = data.getJSONObject("providerInfo");

        String drId = jsonObj.getString("id");
        String imageUrl = jsonObj.getString("avatar");
        isExist = DoctorDao.getInstance().exists(drId, drType);
        if (isExist) {
            // 已经存在
            info = DoctorDao.getInstance().findByDrIdAndType(drId, drType);
            info.setLabel(data.getString("shareUrl"));
            // Compared with the stored avatar before setCity overwrites it; a provider that is not
            // stored never counts as changed.
            if (!imageUrl.equals(info.getCity())) {
                isChanged = true;
            }
        }

        info.setTitle(drId);

        info.setContent(jsonObj.getString("name"));
        info.setPhone(jsonObj.getString("commentNum"));

        // 已跟踪人数
        info.setRemark(jsonObj.getString("orderNum"));

        // 专长
        info.setPrice(jsonObj.getString("servArea"));

        // 头像链接
        info.setCity(imageUrl);

        // 经验
        info.setScore(jsonObj.getString("experience"));

        // 性别
        String sex = jsonObj.optString("sex");
        if (sex.equals("f")) {
            info.setLinkUrl(managerSexs[1]);
        } else if (sex.equals("m")) {
            info.setLinkUrl(managerSexs[0]);
        }

        // 服务状态
        info.setCount(jsonObj.getInt("status"));

        // SkillScore
        info.setName(jsonObj.getString("skillScore"));

        // ServAttitudeScore
        info.setType(jsonObj.getString("servAttitudeScore"));

        // TimeScore
        info.setDesc(jsonObj.getString("timeScore"));

        // Mobile
        info.setImageUrl(jsonObj.getString("mobile"));

        // 收藏
        info.setLevel((data.getString("isFavorite").equals("1")) + "");

        // 获取最新的一条评论
        JSONObject jsonComment = data.optJSONObject("firstComment");
        // When there is no comment object, or its text is "null", the address field is set to "".
        if (jsonComment != null && !jsonComment.toString().equalsIgnoreCase("null")) {
            // 评论
            info.setAddress(jsonComment.toString());
        } else {
            // 评论
            info.setAddress("");
        }

        // 已存在则更新
        if (isExist) {
            DoctorDao.getInstance().update(info);
        }

        // 下载服务商的头像
        if (isChanged) {
            if (StringUtils.isEmpty(imageUrl)) {
                return info;
            }

            String target = FileUtils.getStoragePath(context)
                    + "_DR/" + info.getTitle()
                    + ".a";
            new ImageDownloadTask(imageUrl, target, null).execute();
        }

        return info;
    }
}
