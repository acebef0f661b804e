/*
 * Holds one fund transaction record as strings: a related order number, trade type name, time,
 * amount, balance after the trade, a cancel reason and a status. None of the values is parsed, and
 * amount and after-balance are not checked against each other.
 */
package com.zalbetro.app.leveling.service.entity;

public class MyFundDetailBean {

    private String relativedOrderNo;
    private String tradeTypeName;
    private String createTime;
    /**
     * The amount and the balance after the trade are display strings. Nothing here computes one
     * from the other.
     */
    private String tradeMoney;
    private String tradeMoneyAfter;
    /**
     * The field and accessor names keep the spelling cancal, so renaming them changes the bean's
     * property names.
     */
    private String cancalReasonDesc;
    private String operatedStatus;

    public String getCancalReasonDesc() {
        return cancalReasonDesc;
    }

    public void setCancalReasonDesc(String cancalReasonDesc) {
        this.cancalReasonDesc = cancalReasonDesc;
    }

    public String getOperatedStatus() {
        return operatedStatus;
    }

    public void setOperatedStatus(String operatedStatus) {
        this.operatedStatus = operatedStatus;
    }

    public String getRelativedOrderNo() {
        return relativedOrderNo;
    }

    public void setRelativedOrderNo(String relativedOrderNo) {
        this.relativedOrderNo = relativedOrderNo;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public void setTradeMoney(String tradeMoney) {
        this.tradeMoney = tradeMoney;
    }

    public String getTradeMoneyAfter() {
        return tradeMoneyAfter;
    }

    public void setTradeMoneyAfter(String tradeMoneyAfter) {
        this.tradeMoneyAfter = tradeMoneyAfter;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order.
        return "MyFundDetailBean{" +
                "relativedOrderNo='" + relativedOrderNo + '\'' +
                ", tradeTypeName='" + tradeTypeName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", tradeMoney='" + tradeMoney + '\'' +
                ", tradeMoneyAfter='" + tradeMoneyAfter + '\'' +
                ", cancalReasonDesc='" + cancalReasonDesc + '\'' +
                ", operatedStatus='" + operatedStatus + '\'' +
                '}';
    }
}
