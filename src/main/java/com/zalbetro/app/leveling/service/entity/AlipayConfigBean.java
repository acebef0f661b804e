/*
 * Read-only holder for an Alipay account number, an account name and a rate, each kept as an
 * unparsed string.
 */
package com.zalbetro.app.leveling.service.entity;

public class AlipayConfigBean {

    private String alipayAccount;
    private String alipayName;
    private String alipayRate;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public String getAlipayRate() {
        return alipayRate;
    }
}
