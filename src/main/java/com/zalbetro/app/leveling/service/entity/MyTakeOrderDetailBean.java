/*
 * Carries one order's detail link, total price and user balance strings, plus a list of named
 * action buttons with findButton to pick one by exact name. The button list is created empty, so a
 * fresh bean has no buttons until setButtons is called or the list from getButtons is filled.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class MyTakeOrderDetailBean {
    private String detailUrl;
    private String orderSumPrice;
    private String userBalance;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getOrderSumPrice() {
        return orderSumPrice;
    }

    public void setOrderSumPrice(String orderSumPrice) {
        this.orderSumPrice = orderSumPrice;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    /**
     * Returns the first button in list order whose name equals buttonName exactly; a button with a
     * null name throws NullPointerException when reached.
     */
    public ButtonsBean findButton(String buttonName) {
        for (ButtonsBean button : getButtons()) {
            if (button.getButtonName().equals(buttonName)) {
                return button;
            }
        }
        // Thrown when no name matches, which includes a new bean whose list is still empty.
        throw new IllegalStateException("找不到按钮");
    }

    /**
     * Declared after the methods that use it but initialized before any constructor body runs, so
     * getButtons on a fresh bean returns an empty list; after setButtons(null), findButton throws
     * NullPointerException instead.
     */
    private List<ButtonsBean> buttons = new ArrayList<>();

    @Override
    public String toString() {
        return "MyTakeOrderDetailBean{" +
                "detailUrl='" + detailUrl + '\'' +
                ", orderSumPrice='" + orderSumPrice + '\'' +
                ", userBalance='" + userBalance + '\'' +
                ", buttons=" + buttons +
                '}';
    }

    /**
     * Non-static inner class, so each button is bound to an enclosing MyTakeOrderDetailBean.
     */
    public class ButtonsBean {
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
            return "ButtonsBean{" +
                    "buttonName='" + buttonName + '\'' +
                    ", buttonOperateUrl='" + buttonOperateUrl + '\'' +
                    '}';
        }
    }
}
