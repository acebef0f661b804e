/*
 * Hashing and encoding helpers: md5 gives the lowercase hex MD5 digest of a string's bytes in the
 * platform default charset, and base64Encode gives Base64 text.
 */
package com.zalbetro.app.leveling.base.tools;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

/**
 * 加解密类
 */
public class EncryptUtils {

    private EncryptUtils() {
    }

    public static String md5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The mask after the unsigned shift keeps the high nibble in the range 0–15. For
                // example, the byte 0xA3, held as -93, gives 'a' and then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            Log.e(EncryptUtils.class.getSimpleName(), e.getMessage());
            return "";
        }
    }

    
    public static String base64Encode(String rawData) {
        // NO_WRAP keeps line breaks out of the encoded text.
        return Base64.encodeToString(rawData.getBytes(), Base64.NO_WRAP);
    }
}
