/*
 * Read-only recharge record with a recharge number, an order description and a payment fee, all
 * kept as strings.
 */
package com.zalbetro.app.leveling.service.entity;

public class RechargeBean {

    private String rechargeNo;
    private String oderDes;
    private String payFee;

    public String getRechargeNo() {
        return rechargeNo;
    }

    public String getOderDes() {
        return oderDes;
    }

    public String getPayFee() {
        return payFee;
    }
}
