/*
 * Holds a user's profile as strings with plain accessors: account, balance, contact and identity
 * details, a nickname and several status flags. One getter differs from the rest:
 * getAdvancedRealnameFlag turns a missing value into an empty string, while every other getter
 * returns null until its setter is called. toString covers the first thirteen fields and leaves
 * out nickName, advancedRealnameFlag and verifyNameFlag.
 */
package com.zalbetro.app.leveling.service.entity;

public class UserInfoBean {
    private String userAccount;//账号
    /**
     * Text, not a number; parse it before any arithmetic.
     */
    private String userBalance;//余额
    private String userPhone;//手机1
    private String mobile;//手机2
    private String qq;//qq
    private String userRealName;//真实名称
    private String userCard;//身份证
    private String payPasswordFlag;//是否设置支付密码

    private String realFlag;//是否实名认证
    private String userPhoneYzFlag;//是否验证手机
    private String accountSetFlag;//是否解绑
    private String lockAccountState;//会员状态
    private String beaterGrade;//接单等级
    /**
     * Read through a getter that substitutes "" for null, so callers can call methods on the
     * result without a null check.
     */
    private String advancedRealnameFlag;//高级实名状态
    /**
     * Stored as text; this class does not check that the value is one of the listed codes.
     */
    private String verifyNameFlag;//0 为通过，1 待审核，2 被拉黑，3 平台拉黑陪练， 4 用户没做实名

    /**
     * These accessors come before the nickName field they use, which Java allows because a field
     * is visible throughout its class body.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String nickName;//昵称

    public String getBeaterGrade() {
        return beaterGrade;
    }

    public void setBeaterGrade(String beaterGrade) {
        this.beaterGrade = beaterGrade;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public String getPayPasswordFlag() {
        return payPasswordFlag;
    }

    public void setPayPasswordFlag(String payPasswordFlag) {
        this.payPasswordFlag = payPasswordFlag;
    }

    public String getRealFlag() {
        return realFlag;
    }

    public void setRealFlag(String realFlag) {
        this.realFlag = realFlag;
    }

    public String getUserPhoneYzFlag() {
        return userPhoneYzFlag;
    }

    public void setUserPhoneYzFlag(String userPhoneYzFlag) {
        this.userPhoneYzFlag = userPhoneYzFlag;
    }

    public String getAccountSetFlag() {
        return accountSetFlag;
    }

    public void setAccountSetFlag(String accountSetFlag) {
        this.accountSetFlag = accountSetFlag;
    }

    public String getLockAccountState() {
        return lockAccountState;
    }

    public void setLockAccountState(String lockAccountState) {
        this.lockAccountState = lockAccountState;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so a null prints as the text
        // null.
        return "UserInfoBean{" +
                "userAccount='" + userAccount + '\'' +
                ", userBalance='" + userBalance + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", mobile='" + mobile + '\'' +
                ", qq='" + qq + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", userCard='" + userCard + '\'' +
                ", payPasswordFlag='" + payPasswordFlag + '\'' +
                ", realFlag='" + realFlag + '\'' +
                ", userPhoneYzFlag='" + userPhoneYzFlag + '\'' +
                ", accountSetFlag='" + accountSetFlag + '\'' +
                ", lockAccountState='" + lockAccountState + '\'' +
                ", beaterGrade='" + beaterGrade + '\'' +
                '}';
    }

    public String getAdvancedRealnameFlag() {
        // Null becomes "", which also makes an unset flag look the same as one set explicitly to
        // the empty string.
        if(advancedRealnameFlag == null){
            return "";
        }
        return advancedRealnameFlag;
    }

    /**
     * The parameter name differs from the field's. A null passed here is stored, and the getter
     * later returns it as "".
     */
    public void setAdvancedRealnameFlag(String realnameFlag) {
        this.advancedRealnameFlag = realnameFlag;
    }

    public String getVerifyNameFlag() {
        return verifyNameFlag;
    }

    public void setVerifyNameFlag(String verifyNameFlag) {
        this.verifyNameFlag = verifyNameFlag;
    }
}
