/*
 * Returns milliseconds since the epoch from the system clock as a decimal string.
 */
package com.zalbetro.app.leveling.base.tools;

/**
 * 旧版本的名字: 作为 timestamp 参数的当前时间
 */
public class TimeUtils {

    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
