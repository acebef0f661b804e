/*
 * Holds an account's token, its contact and identity details and a set of status flags, all as
 * strings with plain getters and setters. Apart from dlbToken, its fields are the same thirteen
 * that UserInfoBean starts with; UserInfoBean then adds more. Every getter returns null until its
 * setter has been called.
 */
package com.zalbetro.app.leveling.service.entity;

public class RegisterBean {
    /**
     * Stored and returned unchanged; no expiry or format is tracked here.
     */
    private String dlbToken;//token

    private String userAccount;//账号
    /**
     * The balance is text, so callers must parse it before comparing or adding amounts.
     */
    private String userBalance;//余额
    private String userPhone;//手机1
    private String mobile;//手机2
    private String qq;//qq
    private String userRealName;//真实名称
    private String userCard;//身份证
    /**
     * Like the other flags below, a String rather than a boolean; this class does not define which
     * values mean set or unset.
     */
    private String payPasswordFlag;//是否设置支付密码

    private String realFlag;//是否实名认证
    private String userPhoneYzFlag;//是否验证手机
    private String accountSetFlag;//是否解绑
    private String lockAccountState;//会员状态
    private String beaterGrade;//等级

    /**
     * The accessors are not in field order: beaterGrade's pair comes first, although the field is
     * declared last.
     */
    public String getBeaterGrade() {
        return beaterGrade;
    }

    public void setBeaterGrade(String beaterGrade) {
        this.beaterGrade = beaterGrade;
    }

    public String getDlbToken() {
        return dlbToken;
    }

    public void setDlbToken(String dlbToken) {
        this.dlbToken = dlbToken;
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
        // Prints all fourteen fields in declaration order, from dlbToken to beaterGrade, putting
        // each value in unchanged and printing a null field as the text null.
        return "RegisterBean{" +
                "dlbToken='" + dlbToken + '\'' +
                ", userAccount='" + userAccount + '\'' +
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
}
