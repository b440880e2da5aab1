/*
 * Merges order JSON into the local order store, keyed by order number together with order type.
 * parseOrder handles one order object, and saveOrderList handles the "data" array. saveOrderList
 * also sets a position weight, may raise the order status for the order id kept in preferences,
 * and writes the two statuses again through dedicated calls. Both methods update an existing row
 * or insert a new one. They download the provider avatar to "<storage>_ORDER/<orderId>.a" only
 * when the avatar URL differs from the stored one and is not empty.
 */
package com.oblelio.mm.patient.parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser {
    private static OrderParser instance = null;

    public static synchronized OrderParser getInstance() {
        if (instance == null) {
            instance = new OrderParser();
        }

        return instance;
    }

    /**
     * orderType decides which list the order belongs to, so the same orderNum under two types
     * gives two separate rows.
     */
    public Order parseOrder(Context context, JSONObject jsonObject, String orderType) throws JSONException {

        String orderId = jsonObject.getString("orderNum");
        String drAvatar = jsonObject.getString("avatar");
        boolean isChanged = false;

        boolean isExist = OrderManager.getInstance().hasOrder(orderId, orderType);

        // 取得服务订单对象
        Order order = new Order();
        // An existing row is loaded and changed in place, so fields that are not set below keep
        // their stored values.
        if (isExist) {
            // 已经存在
            order = OrderManager.getInstance().findOrder(orderId, orderType);
        }

        // 不同
        if (!drAvatar.equals(order.getDrAvatar())) {
            isChanged = true;
        }

        // 获取订单数据
        order.setOrderId(jsonObject.getString("orderNum"));
        order.setOrderType(orderType);      // 订单所属栏目

        order.setOrderStatus(jsonObject.getString("orderStatus"));

        order.setServName(jsonObject.getString("servName"));
        order.setServType(jsonObject.getString("servType"));

        order.setDrAvatar(jsonObject.getString("avatar"));
        order.setDrName(jsonObject.getString("provider"));
        order.setDrPhone(jsonObject.getString("mobile"));

        order.setServTime(jsonObject.getString("time"));
        order.setServStatus(jsonObject.getString("servStatus"));
        // The cancel time is kept in the remark field, and is null when the key is absent.
        order.setRemark(jsonObject.has("cancelTime") ? jsonObject.getString("cancelTime") : null);

        // getJSONArray throws if "refund" is missing. A non-empty array is stored as its JSON
        // text, for example [{"x":1}], and an empty one as "".
        JSONArray answerArray = jsonObject.getJSONArray("refund");
        // Reset to 0 on every parse, for existing rows as well as new ones.
        order.setIsDelete(0);
        if (answerArray != null && answerArray.length() != 0) {
            order.setRefund(answerArray.toString());
        } else {
            order.setRefund("");
        }

        // 已存在则更新
        if (isExist) {
            OrderManager.getInstance().updateOrder(order);
        } else {
            // 增加服务订单到数据库
            OrderManager.getInstance().insert(order);
        }

        // 头像链接被更新了，更新服务商图片
        if (isChanged) {
            // 下载服务商的头像
            if (StringUtils.isEmpty(drAvatar)) {
                // The row is already saved at this point, so an empty avatar skips only the
                // download.
                return order;
            }
            String target = FileUtils.getStoragePath(context)
                    + "_ORDER/" + order.getOrderId()
                    + ".a";
            new ImageDownloadTask(drAvatar, target, null).execute();
        }
        return order;
    }

    /**
     * Unlike parseOrder, every order also gets a weight equal to its 1-based position in the
     * server list, so the third element is stored with weight 3.
     */
    public void saveOrderList(Context context, String jsonData, String orderType) throws JSONException {
        SharedPreferences orderPreferences = context.getSharedPreferences(
                "orderInfor", Context.MODE_PRIVATE);
        // Id of an order kept in the "orderInfor" preferences; it is "" when none is stored.
        String orderId = orderPreferences.getString("orderId", "");

        // 将Json字符串转换成对象
        JSONObject jsonObject = new JSONObject(jsonData);

        // getJSONArray throws when "data" is missing, so this method never returns without either
        // a parsed array or an exception.
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        if (jsonArray == null) {
            return;
        }


        int orderCount = jsonArray.length();
        for (int i = 0; i < orderCount; i++) {
            JSONObject jsonOrder = jsonArray.getJSONObject(i);

            String orderNum = jsonOrder.getString("orderNum");
            String orderStatus = jsonOrder.getString("orderStatus");
            String servStatus = jsonOrder.getString("servStatus");
            String avatar = jsonOrder.getString("avatar");
            // Only the order whose number equals the stored id is affected, and only status "1" is
            // raised: a status of "1" is saved as "2", and other statuses stay as they are.
            if (orderId.equals(orderNum)) {
                if (orderStatus.equals("1")) {
                    orderStatus = "2";
                }
            }

            boolean isExist = OrderManager.getInstance().hasOrder(orderNum, orderType);

            // 取得服务订单对象
            Order order = new Order();
            if (isExist) {
                // 已经存在
                order = OrderManager.getInstance().findOrder(orderNum, orderType);
            }

            // 不同
            boolean isChanged = !avatar.equals(order.getDrAvatar());

            // 获取订单数据
            order.setOrderId(orderNum);
            order.setOrderType(orderType);      // 订单所属栏目

            order.setOrderStatus(orderStatus);

            order.setServName(jsonOrder.getString("servName"));
            order.setServType(jsonOrder.getString("servType"));

            order.setDrAvatar(avatar);
            order.setDrName(jsonOrder.getString("provider"));
            order.setDrPhone(jsonOrder.getString("mobile"));

            order.setServTime(jsonOrder.getString("time"));
            order.setServStatus(servStatus);
            order.setIsDelete(0);
            order.setWeight(i + 1);
            order.setRemark(jsonOrder.has("cancelTime") ? jsonOrder.getString("cancelTime") : null);

            JSONArray answerArray = jsonOrder.getJSONArray("refund");
            if (answerArray != null && answerArray.length() != 0) {
                order.setRefund(answerArray.toString());
            } else {
                order.setRefund("");
            }

            // 已存在则更新
            if (isExist) {
                OrderManager.getInstance().updateOrder(order);
            } else {
                // 增加服务订单到数据库
                OrderManager.getInstance().insert(order);
            }

            // 头像链接被更新了，下载服务商的头像
            if (isChanged && !StringUtils.isEmpty(avatar)) {
                String target = FileUtils.getStoragePath(context)
                        + "_ORDER/" + order.getOrderId()
                        + ".a";
                new ImageDownloadTask(avatar, target, null).execute();
            }

            // 修改服务状态，订单状态
            OrderManager.getInstance().updateServStatus(orderNum, servStatus);
            OrderManager.getInstance().updateOrderStatus(orderNum, orderStatus);
        }
    }

}
