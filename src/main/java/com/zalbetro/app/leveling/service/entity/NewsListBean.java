/*
 * Holds a flag for whether unread notices exist and a list of notice entries, each made of string
 * fields for an id, type, description, state, detail URL, push time and title. The list starts
 * empty, and both the list and the flag change only through their setters.
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class NewsListBean {
    /**
     * Defaults to false; the accessor pair isUnreadNotice/setUnreadNotice gives the bean property
     * the name unreadNotice, not isUnreadNotice.
     */
    private boolean isUnreadNotice;
    /**
     * Starts empty, but setNotices stores whatever it receives, including null.
     */
    private List<NewBean> notices = new ArrayList<>();

    public List<NewBean> getNotices() {
        return notices;
    }

    public void setNotices(List<NewBean> notices) {
        this.notices = notices;
    }


    public boolean isUnreadNotice() {
        return isUnreadNotice;
    }

    public void setUnreadNotice(boolean unreadNotice) {
        isUnreadNotice = unreadNotice;
    }

    /**
     * Non-static inner class, so each notice is bound to an enclosing NewsListBean.
     */
    public class NewBean {
        private String rowId;
        private String pushDescribeType;

        public String getRowId() {
            return rowId;
        }

        public void setRowId(String rowId) {
            this.rowId = rowId;
        }

        public String getPushDescribeType() {
            return pushDescribeType;
        }

        public void setPushDescribeType(String pushDescribeType) {
            this.pushDescribeType = pushDescribeType;
        }

        private String pushDescribe;
        /**
         * State and push time are plain Strings; nothing here parses the time or restricts the
         * state values.
         */
        private String noticeState;
        private String noticeDetailUrl;
        private String noticePushTime;
        private String pushTitle;

        public String getPushDescribe() {
            return pushDescribe;
        }

        public void setPushDescribe(String pushDescribe) {
            this.pushDescribe = pushDescribe;
        }

        public String getNoticeState() {
            return noticeState;
        }

        public void setNoticeState(String noticeState) {
            this.noticeState = noticeState;
        }

        public String getNoticeDetailUrl() {
            return noticeDetailUrl;
        }

        public void setNoticeDetailUrl(String noticeDetailUrl) {
            this.noticeDetailUrl = noticeDetailUrl;
        }

        public String getNoticePushTime() {
            return noticePushTime;
        }

        public void setNoticePushTime(String noticePushTime) {
            this.noticePushTime = noticePushTime;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
        }

    }
}
