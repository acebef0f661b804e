/*
 * Holds a user balance as an unparsed string, read through one getter.
 */
package com.zalbetro.app.leveling.service.entity;

public class WithDrawBean {

    private String userBalance;

    public String getUserBalance() {
        return userBalance;
    }
}
