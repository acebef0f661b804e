/*
 * Holds a list of take-order entries and one flag for whether an unread notice exists. The list is
 * created empty with the bean and has a getter but no setter, so entries are added by mutating the
 * list that getTakeOrders returns. Each entry is a non-static inner TakeOrderBean, which needs an
 * enclosing TakeOrderListBean to be created. An entry carries display strings and a selection flag
 * that starts false.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class TakeOrderListBean {
    /**
     * Defaults to false. Because the accessors are named isUnreadNotice and setUnreadNotice, bean
     * tooling sees a property named unreadNotice rather than isUnreadNotice.
     */
    private boolean isUnreadNotice;
    /**
     * With no setter, this reference stays the list created here; the only way to fill it is
     * through the reference getTakeOrders returns.
     */
    private List<TakeOrderBean> takeOrders = new ArrayList<>();

    public List<TakeOrderBean> getTakeOrders() {
        return takeOrders;
    }

    public boolean isUnreadNotice() {
        return isUnreadNotice;
    }

    public void setUnreadNotice(boolean unreadNotice) {
        isUnreadNotice = unreadNotice;
    }

    /**
     * Created with listBean.new TakeOrderBean(); making one does not put it in takeOrders, so it
     * must be added to that list explicitly.
     */
    public class TakeOrderBean {
        private String takeOrderId;
        private String logoUrl;//头像地址
        private String takeOrderTitle;//接单标题
        private String gameInfo;//游戏区服信息
        private String moneyInfo;//要做的内容
        private String bondAndTrainTime;//保证金+陪练时间
        private String publiserInfo;//发布者身份信息
        private String totalPrice;//合计
        /**
         * Another string with no format rules here; toString prints it next to the other text
         * fields.
         */
        private String wechatOrder;
        /**
         * Starts false for each new entry and changes only through setSelected. Nothing here keeps
         * entries in step, so several entries in one list can be selected at once.
         */
        private boolean isSelected;

        public String getWechatOrder() {
            return wechatOrder;
        }

        public void setWechatOrder(String wechatOrder) {
            this.wechatOrder = wechatOrder;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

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
            // Includes all ten fields; isSelected prints as true or false without quotes because
            // it is a boolean.
            return "TakeOrderBean{" +
                    "takeOrderId='" + takeOrderId + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", takeOrderTitle='" + takeOrderTitle + '\'' +
                    ", gameInfo='" + gameInfo + '\'' +
                    ", moneyInfo='" + moneyInfo + '\'' +
                    ", bondAndTrainTime='" + bondAndTrainTime + '\'' +
                    ", publiserInfo='" + publiserInfo + '\'' +
                    ", totalPrice='" + totalPrice + '\'' +
                    ", wechatOrder='" + wechatOrder + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
