/*
 * Holds the home screen data as two lists, picture entries and take-order entries. Both lists
 * start empty and have no setters. The getters return the live lists, so adding to a returned list
 * changes this bean. createFocusPicImages turns the picture entries into FocusPicImage widgets for
 * display. Both nested entry classes are non-static inner classes, so each instance is tied to an
 * enclosing HomeBean.
 */
package com.zalbetro.app.leveling.service.entity;

import android.content.Context;

import com.zalbetro.app.leveling.ui.widget.FocusPicImage;
import com.zalbetro.app.leveling.ui.widget.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据实体类
 *
 */
public class HomeBean {

    /**
     * Each picture entry supplies an image URL, a content URL and a game id to
     * createFocusPicImages.
     */
    private List<HomePicsBean> pics = new ArrayList<HomePicsBean>();
    private List<HomeTakeOrdersBean> takeOrders = new ArrayList<HomeTakeOrdersBean>();

    public List<HomePicsBean> getPics() {
        return pics;
    }

    public List<HomeTakeOrdersBean> getTakeOrders() {
        return takeOrders;
    }

    /**
     * Builds one new FocusPicImage per pics entry, in list order, passing the image URL, content
     * URL and game id. Two entries give two widgets, and an empty list gives an empty result. The
     * widgets are created anew on every call, and the list is typed as SmartImageView, which
     * FocusPicImage extends.
     */
    public List<SmartImageView> createFocusPicImages(Context context) {
        List<SmartImageView> images = new ArrayList<SmartImageView>();
        for (HomePicsBean picsBean : pics) {
            images.add(new FocusPicImage(context, picsBean.getPicImgUrl(), picsBean.getPicContentUrl(), picsBean.getGameId()));
        }
        return images;
    }

    @Override
    public String toString() {
        // Prints both lists, each element through its own toString.
        return "HomeBean{" +
                "pics=" + pics +
                ", takeOrders=" + takeOrders +
                '}';
    }


    /**
     * Non-static inner class holding one picture entry. Its fields are strings, with no URL
     * checking.
     */
    public class HomePicsBean {
        private String picImgUrl;
        private String picContentUrl;
        private String gameId;

        public String getPicImgUrl() {
            return picImgUrl;
        }

        public void setPicImgUrl(String picImgUrl) {
            this.picImgUrl = picImgUrl;
        }

        public String getPicContentUrl() {
            return picContentUrl;
        }

        public void setPicContentUrl(String picContentUrl) {
            this.picContentUrl = picContentUrl;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        @Override
        public String toString() {
            return "HomePicsBean{" +
                    "picImgUrl='" + picImgUrl + '\'' +
                    ", picContentUrl='" + picContentUrl + '\'' +
                    ", gameId='" + gameId + '\'' +
                    '}';
        }

    }

    /**
     * Non-static inner class. Its declared no-argument constructor still implicitly takes the
     * enclosing HomeBean, as every inner-class constructor does.
     */
    public class HomeTakeOrdersBean {

        private String takeOrderId;
        private String logoUrl;
        private String takeOrderTitle;
        private String gameInfo;
        private String moneyInfo;

        /**
         * Everything, the price included, is kept as display text. Nothing here converts it to a
         * number.
         */
        private String bondAndTrainTime;
        private String publiserInfo;
        private String totalPrice;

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

        public HomeTakeOrdersBean() {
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
            // Prints every field of the order entry in declaration order.
            return "HomeTakeOrdersBean{" +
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
