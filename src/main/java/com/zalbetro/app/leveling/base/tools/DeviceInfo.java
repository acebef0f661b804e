/*
 * Builds a device identifier from build properties and a readable model string, and formats dates
 * and timestamps in the China locale.
 */
package com.zalbetro.app.leveling.base.tools;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备信息和日期工具类
 */
public class DeviceInfo {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 由设备的硬件信息生成的设备标识
     */
    public static String getDeviceId() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // Depends only on Build fields, so it stays the same across runs on one build. The high
        // half is the hash of the joined hardware fields and the low half the hash of the
        // fingerprint, so devices with identical fields get the same value.
        return new UUID(hardware.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /**
     * 设备型号和系统版本
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * 以当前时间命名的文件名 (不含扩展名)
     */
    public static String createFileName() {
        // Millisecond precision, so two calls within the same millisecond return the same name.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /**
     * 今天的日期
     */
    public static String getCurrentDate() {
        return getDateOffset(0);
    }

    /**
     * 今天加 days 天的日期, days 为负时是之前的日期
     */
    public static String getDateOffset(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar carries across months and years, so -1 on the first day of a month gives the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
    }
}
