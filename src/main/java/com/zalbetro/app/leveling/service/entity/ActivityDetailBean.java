/*
 * Wraps a single activity detail record, which is created together with the wrapper so the getter
 * has an object to return from the start. The nested ActivityDetail has the same fields as
 * ActivityBean.ActivityItemBean plus a rule text and a content text. It is a separate type with no
 * shared base, so a field added to one is not added to the other. Like the item class, it is a
 * non-static inner class and needs an enclosing ActivityDetailBean to be created. No field is
 * parsed or validated.
 */
package com.zalbetro.app.leveling.service.entity;

public class ActivityDetailBean {

    /**
     * Created as an inner instance bound to this wrapper. It stays non-null until the setter is
     * given null.
     */
    private ActivityDetail activityDetail = new ActivityDetail();

    @Override
    public String toString() {
        // The printed label reads ActivityBean, so log lines from this class start the same way as
        // those from ActivityBean.
        return "ActivityBean{" +
                "activityDetail=" + activityDetail +
                '}';
    }

    public ActivityDetail getActivityDetail() {
        return activityDetail;
    }

    public void setActivityDetail(ActivityDetail activityDetail) {
        this.activityDetail = activityDetail;
    }

    /**
     * Non-static inner class. Each instance holds a reference to the ActivityDetailBean that
     * created it.
     */
    public class ActivityDetail {

        private Long rowId;
        private String actyTitle;
        private String actyDesc;
        private String actyNo;
        /**
         * Apply window and activity window times are unparsed strings, kept in the same shape as
         * in ActivityBean.ActivityItemBean.
         */
        private String actyApplyBegTime;
        private String actyApplyEndTime;
        private String actyBegTime;
        private String actyEndTime;
        /**
         * Boxed Integers that may be null. Unboxing a null value throws NullPointerException.
         */
        private Integer orderNum;
        private Integer aheadFlag;
        private String createTime;
        private Integer isApply;

        private Integer activityStatus;
        private String submitTime;
        /**
         * Rule and content texts exist only on the detail type. Neither is printed by toString.
         */
        private String actyRule;
        private String actyContent;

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
            // Prints under the label ActivityItemBean and stops at isApply, so activityStatus,
            // submitTime, actyRule and actyContent do not appear.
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

        public String getActyRule() {
            return actyRule;
        }

        public void setActyRule(String actyRule) {
            this.actyRule = actyRule;
        }

        public String getActyContent() {
            return actyContent;
        }

        public void setActyContent(String actyContent) {
            this.actyContent = actyContent;
        }

    }
}
