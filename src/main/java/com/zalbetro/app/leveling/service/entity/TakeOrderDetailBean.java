/*
 * Holds one order's detail for display: a detail link, the order number, whether an order password
 * was set, four running counts and two QQ-specific values. All of these are strings with
 * pass-through accessors. The QQ accessors sit after toString.
 */
package com.zalbetro.app.leveling.service.entity;

public class TakeOrderDetailBean {
    private String detailUrl;
    private String orderNo;

    /**
     * Any string, null included, is stored; this class never checks the flag's value.
     */
    private String orderPasswordFlag;//发布订单的时候，是否设置订单密码
    /**
     * This and the three counters below are strings. A caller that sums or compares them must
     * parse them first and decide how to handle null or non-numeric text.
     */
    private String totalNumber;//累计接单量
    private String totalTransactionNumber;//累计成交量
    private String totalKillOrderNumber;//累计被秒单
    private String totalComplainNumber;//累计被投诉

    /**
     * These two fields are not part of toString's output.
     */
    private String regionForQQ;
    private String recordUrlForQQ;//QQ单拿到的录制链接地址

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderPasswordFlag() {
        return orderPasswordFlag;
    }

    public void setOrderPasswordFlag(String orderPasswordFlag) {
        this.orderPasswordFlag = orderPasswordFlag;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTotalTransactionNumber() {
        return totalTransactionNumber;
    }

    public void setTotalTransactionNumber(String totalTransactionNumber) {
        this.totalTransactionNumber = totalTransactionNumber;
    }

    public String getTotalKillOrderNumber() {
        return totalKillOrderNumber;
    }

    public void setTotalKillOrderNumber(String totalKillOrderNumber) {
        this.totalKillOrderNumber = totalKillOrderNumber;
    }

    public String getTotalComplainNumber() {
        return totalComplainNumber;
    }

    public void setTotalComplainNumber(String totalComplainNumber) {
        this.totalComplainNumber = totalComplainNumber;
    }

    @Override
    public String toString() {
        // Fields are read directly, so an unset one prints as the text null.
        return "TakeOrderDetailBean{" +
                "detailUrl='" + detailUrl + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderPasswordFlag='" + orderPasswordFlag + '\'' +
                ", totalNumber='" + totalNumber + '\'' +
                ", totalTransactionNumber='" + totalTransactionNumber + '\'' +
                ", totalKillOrderNumber='" + totalKillOrderNumber + '\'' +
                ", totalComplainNumber='" + totalComplainNumber + '\'' +
                '}';
    }

    public String getRegionForQQ() {
        return regionForQQ;
    }

    public void setRegionForQQ(String regionForQQ) {
        this.regionForQQ = regionForQQ;
    }

    /**
     * The getter returns exactly what the setter stored, or null if it was never set.
     */
    public String getRecordUrlForQQ() {
        return recordUrlForQQ;
    }

    public void setRecordUrlForQQ(String recordUrlForQQ) {
        this.recordUrlForQQ = recordUrlForQQ;
    }
}
