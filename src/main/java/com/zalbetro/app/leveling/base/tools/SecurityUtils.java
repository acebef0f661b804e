/*
 * Forwards to EncryptUtils.base64Encode and returns its result unchanged.
 */
package com.zalbetro.app.leveling.base.tools;

/**
 * 旧版本的名字, 同 EncryptUtils
 */
public class SecurityUtils {

    public static String encodeBase64String(String rawData) {
        return EncryptUtils.base64Encode(rawData);
    }
}
