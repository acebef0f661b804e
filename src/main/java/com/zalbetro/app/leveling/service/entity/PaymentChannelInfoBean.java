/*
 * Carries payment settings for two channels, Alipay and WeChat, each with a switch value, a
 * partner, a seller and a private RSA value, all held as strings. The class only stores and
 * returns these values. It does not override toString, so printing an instance gives Object's
 * default class-name-and-hash form.
 */
package com.zalbetro.app.leveling.service.entity;

public class PaymentChannelInfoBean {

    /**
     * A String, not a boolean; which values mean enabled is decided by the code that reads it.
     */
    private String alipayPaymentSwitch;
    private String wechatPaymentSwitch;
    private String alipayPartner;
    private String alipaySeller;
    private String alipayPrivateRsa;

    /**
     * This WeChat group mirrors the Alipay fields one for one. The switch field spells the name
     * wechat, while these three spell it weChat.
     */
    private String weChatPartner;
    private String weChatSeller;
    private String weChatPrivateRsa;

    public String getAlipayPaymentSwitch() {
        return alipayPaymentSwitch;
    }

    public void setAlipayPaymentSwitch(String alipayPaymentSwitch) {
        this.alipayPaymentSwitch = alipayPaymentSwitch;
    }

    public String getWechatPaymentSwitch() {
        return wechatPaymentSwitch;
    }

    public void setWechatPaymentSwitch(String wechatPaymentSwitch) {
        this.wechatPaymentSwitch = wechatPaymentSwitch;
    }

    public String getAlipayPartner() {
        return alipayPartner;
    }

    public void setAlipayPartner(String alipayPartner) {
        this.alipayPartner = alipayPartner;
    }

    public String getAlipaySeller() {
        return alipaySeller;
    }

    public void setAlipaySeller(String alipaySeller) {
        this.alipaySeller = alipaySeller;
    }

    public String getAlipayPrivateRsa() {
        return alipayPrivateRsa;
    }

    public void setAlipayPrivateRsa(String alipayPrivateRsa) {
        this.alipayPrivateRsa = alipayPrivateRsa;
    }

    public String getWeChatPartner() {
        return weChatPartner;
    }

    public void setWeChatPartner(String weChatPartner) {
        this.weChatPartner = weChatPartner;
    }

    public String getWeChatSeller() {
        return weChatSeller;
    }

    public void setWeChatSeller(String weChatSeller) {
        this.weChatSeller = weChatSeller;
    }

    public String getWeChatPrivateRsa() {
        return weChatPrivateRsa;
    }

    public void setWeChatPrivateRsa(String weChatPrivateRsa) {
        this.weChatPrivateRsa = weChatPrivateRsa;
    }
}
