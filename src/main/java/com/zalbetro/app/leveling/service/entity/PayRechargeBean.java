package com.zalbetro.app.leveling.service.entity;

/**
 * Online payment of a taken order; the same fields as RechargeBean, handed to the payers.
 */
public class PayRechargeBean {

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
