/*
 * Both checks forward unchanged to ValidateUtils, so their failures and messages are whatever
 * those methods produce.
 */
package com.zalbetro.app.leveling.base.tools;

/**
 * 旧版本的名字, 同 ValidateUtils
 */
public class RuleUtils {

    public static void checkEmpty(String str, String msg) {
        ValidateUtils.checkStringNotEmpty(str, msg);
    }

    public static void checkSMSCaptchaLength(String s) {
        ValidateUtils.checkSmsCodeLength(s);
    }
}
