/*
 * Holds one message string and a list of activity entries, each entry keeping its ids, texts,
 * times and status values exactly as given. Nothing here parses or checks any value. The times
 * stay strings and the numbers stay boxed Integers. ActivityItemBean is a non-static inner class.
 * Every item therefore carries a hidden reference to an enclosing ActivityBean, and plain Java
 * code has to create one through an outer instance, as outer.new ActivityItemBean().
 */
package com.zalbetro.app.leveling.service.entity;

import java.util.ArrayList;
import java.util.List;

public class ActivityBean {

    /**
     * Kept apart from the item list and not printed by toString below.
     */
    private String message;

    /**
     * Starts as an empty list, so the getter returns a usable list until setActivityItemBeans is
     * passed null.
     */
    private List<ActivityItemBean> activityItemBeans = new ArrayList<ActivityItemBean>();

    public List<ActivityItemBean> getActivityItemBeans() {
        return activityItemBeans;
    }

    /**
     * Stores the caller's list reference as is, so later changes made through either reference are
     * seen by both.
     */
    public void setActivityItemBeans(List<ActivityItemBean> activityItemBeans) {
        this.activityItemBeans = activityItemBeans;
    }

    @Override
    public String toString() {
        // Prints only the item list, each element through its own toString. The message field is
        // left out.
        return "ActivityBean{" +
                "activityItemBeans=" + activityItemBeans +
                '}';
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so each instance is tied to the ActivityBean that created it.
     */
    public class ActivityItemBean {

        private Long rowId;
        private String actyTitle;
        private String actyDesc;
        private String actyNo;
        /**
         * The apply window and activity window times are plain strings here. Any ordering or
         * comparison between them needs parsing elsewhere.
         */
        private String actyApplyBegTime;
        private String actyApplyEndTime;
        private String actyBegTime;
        private String actyEndTime;
        /**
         * orderNum, aheadFlag and isApply are boxed Integers and may be null. Assigning a null one
         * to an int throws NullPointerException.
         */
        private Integer orderNum;
        private Integer aheadFlag;
        private String createTime;
        private Integer isApply;

        /**
         * These two fields are declared after the others and are not part of the item's toString
         * output.
         */
        private Integer activityStatus;
        private String submitTime;

        public Long getRowId() {
            return rowId;
        }

        public void setRowId(Long rowId) {
            this.rowId = rowId;
        }

        public String getActyTitle() {
            return actyTitle;
        }

        public void setActyTitle(String actyTitle) {
            this.actyTitle = actyTitle;
        }

        public String getActyDesc() {
            return actyDesc;
        }

        public void setActyDesc(String actyDesc) {
            this.actyDesc = actyDesc;
        }

        public String getActyNo() {
            return actyNo;
        }

        public void setActyNo(String actyNo) {
            this.actyNo = actyNo;
        }

        public String getActyApplyBegTime() {
            return actyApplyBegTime;
        }

        public void setActyApplyBegTime(String actyApplyBegTime) {
            this.actyApplyBegTime = actyApplyBegTime;
        }

        public String getActyApplyEndTime() {
            return actyApplyEndTime;
        }

        public void setActyApplyEndTime(String actyApplyEndTime) {
            this.actyApplyEndTime = actyApplyEndTime;
        }

        public String getActyBegTime() {
            return actyBegTime;
        }

        public void setActyBegTime(String actyBegTime) {
            this.actyBegTime = actyBegTime;
        }

        public String getActyEndTime() {
            return actyEndTime;
        }

        public void setActyEndTime(String actyEndTime) {
            this.actyEndTime = actyEndTime;
        }

        public Integer getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(Integer orderNum) {
            this.orderNum = orderNum;
        }

        public Integer getAheadFlag() {
            return aheadFlag;
        }

        public void setAheadFlag(Integer aheadFlag) {
            this.aheadFlag = aheadFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public Integer getIsApply() {
            return isApply;
        }

        public void setIsApply(Integer isApply) {
            this.isApply = isApply;
        }

        @Override
        public String toString() {
            // Lists the fields from rowId through isApply in declaration order. activityStatus and
            // submitTime are not printed.
            return "ActivityItemBean{" +
                    "rowId=" + rowId +
                    ", actyTitle='" + actyTitle + '\'' +
                    ", actyDesc='" + actyDesc + '\'' +
                    ", actyNo='" + actyNo + '\'' +
                    ", actyApplyBegTime='" + actyApplyBegTime + '\'' +
                    ", actyApplyEndTime='" + actyApplyEndTime + '\'' +
                    ", actyBegTime='" + actyBegTime + '\'' +
                    ", actyEndTime='" + actyEndTime + '\'' +
                    ", orderNum=" + orderNum +
                    ", aheadFlag=" + aheadFlag +
                    ", createTime='" + createTime + '\'' +
                    ", isApply=" + isApply +
                    '}';
        }

        public Integer getActivityStatus() {
            return activityStatus;
        }

        public void setActivityStatus(Integer activityStatus) {
            this.activityStatus = activityStatus;
        }

        public String getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(String submitTime) {
            this.submitTime = submitTime;
        }
    }
}
