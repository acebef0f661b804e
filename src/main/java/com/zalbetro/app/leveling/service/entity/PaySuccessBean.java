/*
 * Holds the data for one paid order as plain strings, plus a list of nested take-order entries.
 * Values go in through setters and come back unchanged through getters, with no checks or
 * conversion. The outer bean owns the list. Each nested entry is a non-static inner class, so it
 * can only be created through an existing PaySuccessBean instance. toString prints every outer
 * field and then the list, and the list prints each entry through that entry's own toString.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessBean {
    private String orderId;//订单号
    private String orderNo;//订单编码
    private String orderTitle;
    private String orderGameInfo;//游戏区+游戏名
    /**
     * Kept as a String, so a caller must parse it before any arithmetic; no format is enforced
     * here.
     */
    private String orderSumPrice;//总价
    private String serverId;//转单的serverid
    private String ifDouble;//是否双方带练

    /**
     * Starts as an empty list rather than null, so a new bean can be iterated without a null
     * check; only setTakeOrders can make it null.
     */
    private List<PaySuccessTakeOrderBean> takeOrders = new ArrayList<>();

    public String getIfDouble() {
        return ifDouble;
    }

    public void setIfDouble(String ifDouble) {
        this.ifDouble = ifDouble;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderGameInfo() {
        return orderGameInfo;
    }

    public void setOrderGameInfo(String orderGameInfo) {
        this.orderGameInfo = orderGameInfo;
    }

    public String getOrderSumPrice() {
        return orderSumPrice;
    }

    public void setOrderSumPrice(String orderSumPrice) {
        this.orderSumPrice = orderSumPrice;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Returns the live list, not a copy: adding or removing entries through it changes this bean
     * directly.
     */
    public List<PaySuccessTakeOrderBean> getTakeOrders() {
        return takeOrders;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through this
     * bean, and passing null replaces the empty default.
     */
    public void setTakeOrders(List<PaySuccessTakeOrderBean> takeOrders) {
        this.takeOrders = takeOrders;
    }

    @Override
    public String toString() {
        // takeOrders prints through the list's own toString, which gives "[]" when empty and
        // otherwise calls each entry's toString.
        return "PaySuccessBean{" +
                "orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderGameInfo='" + orderGameInfo + '\'' +
                ", orderSumPrice='" + orderSumPrice + '\'' +
                ", serverId='" + serverId + '\'' +
                ", ifDouble='" + ifDouble + '\'' +
                ", takeOrders=" + takeOrders +
                '}';
    }

    /**
     * As an inner class, an instance is made with outer.new PaySuccessTakeOrderBean() and keeps a
     * hidden reference to that outer bean; making one does not add it to takeOrders.
     */
    public class PaySuccessTakeOrderBean {
        private String takeOrderId;
        private String logoUrl;//头像地址
        private String takeOrderTitle;//接单标题
        private String gameInfo;//游戏区服信息
        private String moneyInfo;//要做的内容
        private String bondAndTrainTime;//保证金+陪练时间
        private String publiserInfo;//发布者身份信息
        /**
         * Stored as text like the outer total; nothing here ties it to orderSumPrice.
         */
        private String totalPrice;//合计

        public String getBondAndTrainTime() {
            return bondAndTrainTime;
        }

        public void setBondAndTrainTime(String bondAndTrainTime) {
            this.bondAndTrainTime = bondAndTrainTime;
        }

        public String getPubliserInfo() {
            return publiserInfo;
        }

        public void setPubliserInfo(String publiserInfo) {
            this.publiserInfo = publiserInfo;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getTakeOrderId() {
            return takeOrderId;
        }

        public void setTakeOrderId(String takeOrderId) {
            this.takeOrderId = takeOrderId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getTakeOrderTitle() {
            return takeOrderTitle;
        }

        public void setTakeOrderTitle(String takeOrderTitle) {
            this.takeOrderTitle = takeOrderTitle;
        }

        public String getGameInfo() {
            return gameInfo;
        }

        public void setGameInfo(String gameInfo) {
            this.gameInfo = gameInfo;
        }

        public String getMoneyInfo() {
            return moneyInfo;
        }

        public void setMoneyInfo(String moneyInfo) {
            this.moneyInfo = moneyInfo;
        }

        @Override
        public String toString() {
            // Prints the entry's eight fields in declaration order; the enclosing bean is not
            // printed.
            return "PaySuccessTakeOrderBean{" +
                    "takeOrderId='" + takeOrderId + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", takeOrderTitle='" + takeOrderTitle + '\'' +
                    ", gameInfo='" + gameInfo + '\'' +
                    ", moneyInfo='" + moneyInfo + '\'' +
                    ", bondAndTrainTime='" + bondAndTrainTime + '\'' +
                    ", publiserInfo='" + publiserInfo + '\'' +
                    ", totalPrice='" + totalPrice + '\'' +
                    '}';
        }
    }
}
