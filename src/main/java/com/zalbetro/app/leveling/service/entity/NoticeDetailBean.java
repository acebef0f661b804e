/*
 * Pairs an unread-notice flag, which defaults to false, with a notice detail URL; the accessor
 * names give these the bean properties unreadNotice and noticeDetailUrl.
 */
package com.zalbetro.app.leveling.service.entity;

public class NoticeDetailBean {
    private boolean isUnreadNotice;
    private String noticeDetailUrl;

    public boolean isUnreadNotice() {
        return isUnreadNotice;
    }

    public void setUnreadNotice(boolean unreadNotice) {
        isUnreadNotice = unreadNotice;
    }

    public String getNoticeDetailUrl() {
        return noticeDetailUrl;
    }

    public void setNoticeDetailUrl(String noticeDetailUrl) {
        this.noticeDetailUrl = noticeDetailUrl;
    }

}
