/*
 * Holds one row of the orders table as plain properties. OrderManager fills these from cursor
 * columns and writes them back in insert and updateOrder. Being Serializable lets a whole Order
 * travel through Java serialization.
 */
package com.oblelio.mm.patient.data;

import java.io.Serializable;

public class Order implements Serializable {
    //============================================fields==============================================
    private int id;
    /**
     * Not a key on its own: OrderManager looks rows up by orderId together with orderType.
     */
    private String orderId;
    private String orderType;
    /**
     * Kept as text; OrderManager compares it with codes such as '1', '6' and '4'.
     */
    private String orderStatus;
    private String servName;
    private String servDuration;
    private String servType;
    private String drAvatar;
    private String drName;
    private String drPhone;
    private String servTime;
    /**
     * Text code; getCommentableOrders and hasOrdersToComment select rows where it is '3'.
     */
    private String servStatus;
    private String refund;
    private String remark;
    /**
     * Delete flag: markDeleted sets it to 1, and the list queries keep only rows where it is 0.
     */
    private int isDelete;
    /**
     * Sort key: the list queries order rows by it ascending, so lower weights come first.
     */
    private int weight;

    //============================================functions===========================================
    public void setId(int id) {
        // updateOrder finds its row by this id, so an Order that was never read from the table
        // keeps 0 and can only update a row whose id is 0.
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public String getServName() {
        return this.servName;
    }

    public void setServDuration(String servDuration) {
        this.servDuration = servDuration;
    }

    public String getServDuration() {
        return this.servDuration;
    }

    public void setServType(String servType) {
        this.servType = servType;
    }

    public String getServType() {
        return this.servType;
    }

    public void setDrAvatar(String drAvatar) {
        this.drAvatar = drAvatar;
    }

    public String getDrAvatar() {
        return this.drAvatar;
    }

    public void setDrName(String drName) {
        this.drName = drName;
    }

    public String getDrName() {
        return this.drName;
    }

    public void setDrPhone(String drPhone) {
        this.drPhone = drPhone;
    }

    public String getDrPhone() {
        return this.drPhone;
    }

    public void setServTime(String servTime) {
        this.servTime = servTime;
    }

    public String getServTime() {
        return this.servTime;
    }

    public void setServStatus(String servStatus) {
        this.servStatus = servStatus;
    }

    public String getServStatus() {
        return this.servStatus;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getRefund() {
        return this.refund;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
