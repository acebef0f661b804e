/*
 * Describes one demand order and the orders recommended to pair with it. The outer bean holds
 * identifying strings, a game-info string, start and end type and score strings, and a list of
 * recommended entries, each with its own ids, account, avatar link, title, start time, mean score
 * and game info. Both classes are Serializable, and because the entry class is an inner class,
 * serializing an entry also writes its enclosing PairsBean. No value is parsed or validated.
 */
package com.zalbetro.app.leveling.service.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape;
 * adding or changing fields can make previously serialized data unreadable.
 */
public class PairsBean implements Serializable {
    private String doubleExchangeGroup;//对战组队号
    private String orderNo;//需求订单编号
    private String orderTitle;//需求订单标题
    private String orderGameInfo; //需求订单段位类型
    /**
     * These four range values are Strings; nothing here parses them or checks that the end is
     * above the start.
     */
    private String dlDoubleStartType;
    private String dlDoubleEndType;
    private String dlDoubleStartScore;
    private String dlDoubleEndScore;
    /**
     * Starts empty; setRecommendedOrders replaces it wholesale and accepts null.
     */
    private List<RecommendedOrdersBean> recommendedOrders = new ArrayList<>();


    public String getDoubleExchangeGroup() {
        return doubleExchangeGroup;
    }

    public void setDoubleExchangeGroup(String doubleExchangeGroup) {
        this.doubleExchangeGroup = doubleExchangeGroup;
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

    public String getDlDoubleStartType() {
        return dlDoubleStartType;
    }

    public void setDlDoubleStartType(String dlDoubleStartType) {
        this.dlDoubleStartType = dlDoubleStartType;
    }

    public String getDlDoubleEndType() {
        return dlDoubleEndType;
    }

    public void setDlDoubleEndType(String dlDoubleEndType) {
        this.dlDoubleEndType = dlDoubleEndType;
    }

    public String getDlDoubleStartScore() {
        return dlDoubleStartScore;
    }

    public void setDlDoubleStartScore(String dlDoubleStartScore) {
        this.dlDoubleStartScore = dlDoubleStartScore;
    }

    public String getDlDoubleEndScore() {
        return dlDoubleEndScore;
    }

    public void setDlDoubleEndScore(String dlDoubleEndScore) {
        this.dlDoubleEndScore = dlDoubleEndScore;
    }

    public List<RecommendedOrdersBean> getRecommendedOrders() {
        return recommendedOrders;
    }

    public void setRecommendedOrders(List<RecommendedOrdersBean> recommendedOrders) {
        this.recommendedOrders = recommendedOrders;
    }

    /**
     * recommendedOrders prints through List.toString, and RecommendedOrdersBean has no toString of
     * its own, so each entry appears as its class name and hash code rather than its fields.
     */
    @Override
    public String toString() {
        return "ParisBean{" +
                "doubleExchangeGroup='" + doubleExchangeGroup + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderTitle='" + orderTitle + '\'' +
                ", orderGameInfo='" + orderGameInfo + '\'' +
                ", dlDoubleStartType='" + dlDoubleStartType + '\'' +
                ", dlDoubleEndType='" + dlDoubleEndType + '\'' +
                ", dlDoubleStartScore='" + dlDoubleStartScore + '\'' +
                ", dlDoubleEndScore='" + dlDoubleEndScore + '\'' +
                ", recommendedOrders=" + recommendedOrders +
                '}';
    }

    /**
     * Non-static inner class: each entry holds a hidden reference to its PairsBean, so it can only
     * be created from one, and serializing it pulls in the outer bean; that works only because
     * PairsBean is itself Serializable.
     */
    public class RecommendedOrdersBean implements Serializable {
        private String requestedOrderId;

        public String getRequestedOrderId() {
            return requestedOrderId;
        }

        public void setRequestedOrderId(String requestedOrderId) {
            this.requestedOrderId = requestedOrderId;
        }

        /**
         * Each entry keeps three independent identifiers (requestedOrderId, recommendedOrderId and
         * recommendedOrderNo) as plain strings; nothing here ties requestedOrderId to the outer
         * orderNo.
         */
        private String recommendedOrderId;
        private String recommendedOrderNo;//被战单的订单编号
        private String beaterAccount;//订单所属人账号
        private String logoUrl;        //头像图片链接
        private String recommendedOrderTitle;  //被战单的订单标题
        private String dlStartTime;   //约战开始时间
        /**
         * The mean score is a String, so sorting or comparing entries by it needs parsing outside
         * this class.
         */
        private String beaterDoubleMeanScore;//被约战平均积分
        private String recommendedorderGameInfo;//被约战单 游戏名+段位信息

        public String getRecommendedOrderId() {
            return recommendedOrderId;
        }

        public void setRecommendedOrderId(String recommendedOrderId) {
            this.recommendedOrderId = recommendedOrderId;
        }


        public String getRecommendedOrderNo() {
            return recommendedOrderNo;
        }

        public void setRecommendedOrderNo(String recommendedOrderNo) {
            this.recommendedOrderNo = recommendedOrderNo;
        }

        public String getBeaterAccount() {
            return beaterAccount;
        }

        public void setBeaterAccount(String beaterAccount) {
            this.beaterAccount = beaterAccount;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getRecommendedOrderTitle() {
            return recommendedOrderTitle;
        }

        public void setRecommendedOrderTitle(String recommendedOrderTitle) {
            this.recommendedOrderTitle = recommendedOrderTitle;
        }

        public String getDlStartTime() {
            return dlStartTime;
        }

        public void setDlStartTime(String dlStartTime) {
            this.dlStartTime = dlStartTime;
        }

        public String getBeaterDoubleMeanScore() {
            return beaterDoubleMeanScore;
        }

        public void setBeaterDoubleMeanScore(String beaterDoubleMeanScore) {
            this.beaterDoubleMeanScore = beaterDoubleMeanScore;
        }

        public String getRecommendedorderGameInfo() {
            return recommendedorderGameInfo;
        }

        public void setRecommendedorderGameInfo(String recommendedorderGameInfo) {
            this.recommendedorderGameInfo = recommendedorderGameInfo;
        }
    }
}
