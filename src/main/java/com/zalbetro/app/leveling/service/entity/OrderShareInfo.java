/*
 * Holds the strings that describe one order for sharing: game info, goods name, total fee,
 * promised fee and time, an accept flag, a download URL and the order id. Each getter returns its
 * field unchanged and each setter overwrites it, and no field is checked or derived.
 */
package com.zalbetro.app.leveling.service.entity;

public class OrderShareInfo {
    private String gameInfo;
    private String goodsName;
    private String orderSumFee;
    private String promiseFeeAndTime;

    public String getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getOrderSumFee() {
        return orderSumFee;
    }

    public void setOrderSumFee(String orderSumFee) {
        this.orderSumFee = orderSumFee;
    }

    public String getPromiseFeeAndTime() {
        return promiseFeeAndTime;
    }

    public void setPromiseFeeAndTime(String promiseFeeAndTime) {
        this.promiseFeeAndTime = promiseFeeAndTime;
    }

    public String getIfAccept() {
        return ifAccept;
    }

    public void setIfAccept(String ifAccept) {
        this.ifAccept = ifAccept;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * ifAccept is a String rather than a boolean, and nothing here restricts its values.
     */
    private String ifAccept;
    private String downloadUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Declared after its accessors; where a field sits in the source has no effect on behavior.
     */
    private String orderId;

}
