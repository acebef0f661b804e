/*
 * Holds a signed-in user's data as plain strings: a token, account, balance, two phone numbers, a
 * qq value, real name, card, and several flag, state and grade values. Nothing is parsed,
 * validated or converted, so callers interpret each string themselves. toString writes out every
 * field, the token and card among them, so anything that prints this object includes those values.
 */
package com.zalbetro.app.leveling.service.entity;

public class LoginBean {

    /**
     * The token string is stored exactly as set. Nothing here checks its form or expiry.
     */
    private String dlbToken;
    private String userAccount;
    /**
     * The balance is text. Any arithmetic or comparison needs parsing first.
     */
    private String userBalance;
    /**
     * userPhone and mobile are two independent fields. Nothing here keeps them in step.
     */
    private String userPhone;
    private String mobile;
    private String qq;
    private String userRealName;
    private String userCard;
    /**
     * The flag and state values are strings whose allowed values are not defined here. Compare
     * them with equals rather than ==.
     */
    private String payPasswordFlag;
    private String realFlag;
    private String userPhoneYzFlag;
    private String accountSetFlag;
    private String lockAccountState;
    private String beaterGrade;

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

    public String getBeaterGrade() {
        return beaterGrade;
    }

    public void setBeaterGrade(String beaterGrade) {
        this.beaterGrade = beaterGrade;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields in declaration order, token first.
        return "LoginBean{" +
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
