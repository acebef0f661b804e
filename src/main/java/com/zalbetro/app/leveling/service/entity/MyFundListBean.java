/*
 * Holds a list of fund entries with no setter. The getter returns the live list, so entries are
 * added through it. Each entry, MyFundBean, is a non-static inner class with a shorter field set
 * than MyFundDetailBean and an id instead of an order number. All its values stay unparsed
 * strings.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class MyFundListBean {

    /**
     * Starts as an empty list. It is never replaced, because there is no setter.
     */
    private List<MyFundBean> funds = new ArrayList<MyFundBean>();

    public List<MyFundBean> getFunds() {
        return funds;
    }

    @Override
    public String toString() {
        // Prints the list, each element through its own toString.
        return "MyFundListBean{" +
                "funds=" + funds +
                '}';
    }

    /**
     * Non-static inner class, so it needs an enclosing MyFundListBean to be created. It shares
     * four field names with MyFundDetailBean but is a separate type.
     */
    public class MyFundBean {

        private String fundId;
        private String tradeTypeName;
        private String createTime;
        private String tradeMoney;
        private String tradeMoneyAfter;

        public String getFundId() {
            return fundId;
        }

        public void setFundId(String fundId) {
            this.fundId = fundId;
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
            // Prints all five entry fields in declaration order.
            return "MyFundBean{" +
                    "fundId='" + fundId + '\'' +
                    ", tradeTypeName='" + tradeTypeName + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", tradeMoney='" + tradeMoney + '\'' +
                    ", tradeMoneyAfter='" + tradeMoneyAfter + '\'' +
                    '}';
        }
    }

}
