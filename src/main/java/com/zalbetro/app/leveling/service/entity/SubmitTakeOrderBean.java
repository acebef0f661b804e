package com.zalbetro.app.leveling.service.entity;

import java.io.Serializable;

/**
 * The order reserved by submitTakeOrder, passed on to the pay screen. payMoney is the bond to pay;
 * payType is set by the client.
 */
public class SubmitTakeOrderBean implements Serializable {

    private String orderId;
    private String orderNo;
    private String orderTitle;
    private String gameInfo;
    private String payMoney;
    private String userBalance;
    private String payType;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
