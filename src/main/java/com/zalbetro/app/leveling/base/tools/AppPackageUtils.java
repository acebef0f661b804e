/*
 * Reads the app's own package name and turns its first signing certificate into a lowercase hex
 * MD5 string; when no signature is available or any step throws, it returns an empty string.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用包名和签名工具类
 */
public class AppPackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 签名证书的 MD5 (小写十六进制), 取不到时为 ""
     */
    public static String getPackageSign(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, and the 16-byte digest gives 32 hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask gives an int from 0 to 255, so 0xAB prints as ab and 0x05 as 05 because
                // of the zero pad.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
