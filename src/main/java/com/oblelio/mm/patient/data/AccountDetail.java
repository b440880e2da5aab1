/*
 * Holds one account transaction row as it is written to or read from the accountDetail table by
 * AccountDetailManager. The amounts are whole numbers: balance is a long, while gift and money are
 * ints. time is kept as a string and is never parsed here.
 */
package com.oblelio.mm.patient.data;

public class AccountDetail {
    /**
     * id is the table row id. queryAll sets it, but it has no getter and insert does not write it.
     */
    private int id;
    private String detailId;               //流水明细id
    private String detailType;             //流水类型
    private long balance;                  //余额
    private int gift;                      //赠送金额
    private String orderNumber;            //订单号
    private int money;                     //充值/消费金额
    private String time;                   //时间

    public String getDetailId() {
        return detailId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public long getBalance() {
        return balance;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getGift() {
        return gift;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
