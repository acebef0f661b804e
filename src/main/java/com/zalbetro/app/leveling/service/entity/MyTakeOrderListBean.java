/*
 * Holds a list of orders, each with display strings (including a publisher field and an ifDouble
 * flag kept as text) and a list of named action buttons with operation URLs. The outer bean owns
 * the order list, which starts empty and is handed out by reference from getOrders. Each order's
 * findButton searches that order's buttons by exact name and throws when none matches, so a caller
 * looks up a button by its label and then reads its URL.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class MyTakeOrderListBean {
    /**
     * Initialized here with no setter in this class; getOrders returns this same instance, so
     * callers mutate it in place.
     */
    private List<MyTakeOrderBean> orders = new ArrayList<>();

    public List<MyTakeOrderBean> getOrders() {
        return orders;
    }

    @Override
    public String toString() {
        return "MyTakeOrderListBean{" +
                "orders=" + orders +
                '}';
    }

    /**
     * Non-static inner class: each order is tied to an enclosing MyTakeOrderListBean and must be
     * built through one.
     */
    public class MyTakeOrderBean {

        private String orderNo;
        private String orderStatus;
        private String orderId;
        private String logoUrl;
        private String orderTitle;
        private String gameInfo;
        private String moneyInfo;
        private String totalPrice;
        private String timeRemaining;

        public String getTimeRemaining() {
            return timeRemaining;
        }

        public void setTimeRemaining(String timeRemaining) {
            this.timeRemaining = timeRemaining;
        }

        public String getBondAndTrainTime() {
            return bondAndTrainTime;
        }

        public void setBondAndTrainTime(String bondAndTrainTime) {
            this.bondAndTrainTime = bondAndTrainTime;
        }

        private String bondAndTrainTime;
        /**
         * Publisher info is a single free-form String; nothing here splits or validates it.
         */
        private String publiserInfo;

        public String getPubliserInfo() {
            return publiserInfo;
        }

        public void setPubliserInfo(String publiserInfo) {
            this.publiserInfo = publiserInfo;
        }

        public String getIfDouble() {
            return ifDouble;
        }

        public void setIfDouble(String ifDouble) {
            this.ifDouble = ifDouble;
        }

        /**
         * Kept as a String rather than a boolean; nothing here parses it or limits its values.
         */
        private String ifDouble;

        /**
         * No initializer, so it is null until setButtons runs; findButton iterates it without a
         * null check.
         */
        private List<MyTakeOrderButtonBean> buttons;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public void setOrderTitle(String orderTitle) {
            this.orderTitle = orderTitle;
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

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<MyTakeOrderButtonBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<MyTakeOrderButtonBean> buttons) {
            this.buttons = buttons;
        }

        /**
         * Buttons are rendered through List.toString, which calls each
         * MyTakeOrderButtonBean.toString.
         */
        @Override
        public String toString() {
            return "MyTakeOrderBean{" +
                    "orderNo='" + orderNo + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", orderTitle='" + orderTitle + '\'' +
                    ", gameInfo='" + gameInfo + '\'' +
                    ", moneyInfo='" + moneyInfo + '\'' +
                    ", ifDouble='" + ifDouble + '\'' +
                    ", totalPrice='" + totalPrice + '\'' +
                    ", bondAndTrainTime='" + bondAndTrainTime + '\'' +
                    ", publiserInfo='" + publiserInfo + '\'' +
                    ", buttons=" + buttons +
                    '}';
        }

        /**
         * Scans in list order and returns the first button whose name equals buttonName exactly
         * and case-sensitively, so with duplicate names only the first is reachable; a null
         * argument never matches.
         */
        public MyTakeOrderButtonBean findButton(String buttonName) {
            // Iterating a null buttons list, which is the state before setButtons, throws
            // NullPointerException.
            for (MyTakeOrderButtonBean button : getButtons()) {
                // equals is called on the stored name, so a button with a null name throws
                // NullPointerException when the loop reaches it.
                if (button.getButtonName().equals(buttonName)) {
                    return button;
                }
            }
            // Thrown for an empty list or when no name matches; nothing returns null, so callers
            // must catch this or be sure the name exists.
            throw new IllegalStateException("找不到按钮");
        }

        /**
         * Inner class of MyTakeOrderBean, so each button needs an enclosing order; it holds only a
         * label and an operation URL.
         */
        public class MyTakeOrderButtonBean {
            private String buttonName;
            private String buttonOperateUrl;

            public String getButtonName() {
                return buttonName;
            }

            public void setButtonName(String buttonName) {
                this.buttonName = buttonName;
            }

            public String getButtonOperateUrl() {
                return buttonOperateUrl;
            }

            public void setButtonOperateUrl(String buttonOperateUrl) {
                this.buttonOperateUrl = buttonOperateUrl;
            }

            @Override
            public String toString() {
                return "MyTakeOrderButtonBean{" +
                        "buttonName='" + buttonName + '\'' +
                        ", buttonOperateUrl='" + buttonOperateUrl + '\'' +
                        '}';
            }
        }
    }
}
