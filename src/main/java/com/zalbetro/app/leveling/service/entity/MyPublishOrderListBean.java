/*
 * Holds a list of orders, each carrying display strings and a list of named action buttons that
 * each pair a name with an operation URL. The outer bean owns the order list, which starts empty
 * and is handed out by reference from getOrders, so callers add and read orders through that same
 * list. Each order's findButton scans only that order's buttons by exact name and returns the
 * first match. All scalar fields are Strings, stored and returned unchanged with no parsing or
 * checks.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class MyPublishOrderListBean {
    /**
     * Initialized here and with no setter in this class; getOrders returns this same instance, so
     * changes made through it change this bean.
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
     * Non-static inner class, so every order instance is bound to an enclosing
     * MyPublishOrderListBean and must be created through one (outer.new MyTakeOrderBean()).
     */
    public class MyTakeOrderBean {
        private String orderNo;
        private String orderStatus;
        private String orderId;
        private String logoUrl;
        private String orderTitle;
        private String gameInfo;
        private String moneyInfo;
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

        /**
         * Price, deposit/time and role are kept as Strings, so any arithmetic or comparison on
         * them needs parsing elsewhere.
         */
        private String totalPrice;
        private String bondAndTrainTime;
        private String roleName;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        /**
         * Has no initializer, so it stays null until setButtons is called; findButton iterates it
         * directly.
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
         * Buttons are printed through the list's own toString, which calls each button's toString
         * in turn.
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
                    ", totalPrice='" + totalPrice + '\'' +
                    ", bondAndTrainTime='" + bondAndTrainTime + '\'' +
                    ", roleName='" + roleName + '\'' +
                    ", buttons=" + buttons +
                    '}';
        }

        /**
         * Linear scan in list order that returns the first button whose name equals buttonName
         * exactly and case-sensitively; with duplicate names, later buttons are never returned. A
         * null argument matches nothing, because equals(null) is false.
         */
        public MyTakeOrderButtonBean findButton(String buttonName) {
            // If setButtons was never called, getButtons returns null and the enhanced for loop
            // throws NullPointerException before any comparison.
            for (MyTakeOrderButtonBean button : getButtons()) {
                // equals is called on the stored name, so reaching a button whose name is null
                // throws NullPointerException.
                if (button.getButtonName().equals(buttonName)) {
                    return button;
                }
            }
            // Reached on an empty list or when no name matches; callers get an unchecked exception
            // instead of null, so they must catch it or know the name is present.
            throw new IllegalStateException("找不到按钮");
        }

        /**
         * Inner class of MyTakeOrderBean, so each button needs an enclosing order; it holds only a
         * label and its operation URL.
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
